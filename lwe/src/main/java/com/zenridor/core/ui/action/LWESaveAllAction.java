/*
 * Saves every Savable in the global registry, then fires an UPDATE save-status event. It is
 * enabled whenever the registry holds at least one Savable, no matter which editor is active.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWEEventListenerManager;
import com.zenridor.common.action.LWESaveStatusEventType;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

import org.netbeans.api.actions.Savable;
import org.openide.util.Exceptions;

public final class LWESaveAllAction extends AbstractLWESaveAction {

	private final String ICON_NAME = "SaveAll";

	public LWESaveAllAction() {
		LWEEventListenerManager.getInstance().addSaveStatusEventObserver(this);
	}

	public void performAction(ActionEvent e) {
		List<Savable> saveObjs = (List) Savable.REGISTRY.lookupAll(Savable.class);

		// The try wraps the whole loop, so the first IOException stops the remaining saves. That
		// error is logged, and the update event still fires.
		try {
			for (Savable saveObj : saveObjs) {
				saveObj.save();
			}
		} catch (IOException ex) {
			Exceptions.printStackTrace(ex);
		}

		LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
	}

	@Override
	protected String getDisplayName() {
		return LWEI18N.getInstance().getProperty("i18n.action.saveall.displayname", "Save All");
	}

	@Override
	protected Icon getIcon() {
		return LWEImageUtils.getCompanyScaleIcon(ICON_NAME, "png");
	}

	@Override
	protected void updateStatus() {
		// Reads the registry on every update, so the state follows Savables as they appear and
		// disappear.
		if (Savable.REGISTRY.lookupAll(Savable.class).isEmpty()) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}
}
