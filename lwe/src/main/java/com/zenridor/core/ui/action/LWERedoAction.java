/*
 * Redo action that only supplies a local icon and a localized name. Its enabled state is set by
 * LWEUndoAction.updateStatus, which finds this action by class.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import org.openide.actions.RedoAction;

public class LWERedoAction extends RedoAction {
	@Override
	public String iconResource() {
		return LWEImageUtils.getIconResouce("Redo", "png");
	}

	@Override
	public String getName() {
		return LWEI18N.getInstance().getProperty("i18n.action.redo.displayname", "Redo");
	}

}
