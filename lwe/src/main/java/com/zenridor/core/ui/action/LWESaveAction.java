/*
 * Saves the Savable offered by the current editor, if there is one, then fires an UPDATE
 * save-status event so listening save actions, this one included, recompute their state. It is
 * enabled only while the current editor's lookup holds a Savable.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWEEventListenerManager;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.libs.UdwUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Icon;

import org.netbeans.api.actions.Savable;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

public class LWESaveAction extends AbstractLWESaveAction {

	private final String ICON_NAME = "save";

	public LWESaveAction() {
		// The base constructor has already run updateStatus once. From here on, save-status events
		// trigger it again.
		LWEEventListenerManager.getInstance().addSaveStatusEventObserver(this);
	}

	@Override
	public void performAction(ActionEvent e) {
		TopComponent currentEditor = UdwUtils.getCurrentEditor();

		Savable saveObj;
		if (null != currentEditor) {
			saveObj = currentEditor.getLookup().lookup(Savable.class);
			try {
				if (null != saveObj) {
					saveObj.save();
				}
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}
		}

		// Fired even when there was no editor or no Savable.
		LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
	}

	@Override
	protected String getDisplayName() {
		return LWEI18N.getInstance().getProperty("i18n.action.save.displayname", "Save");
	}

	@Override
	protected Icon getIcon() {
		return LWEImageUtils.getCompanyScaleIcon(ICON_NAME, "png");
	}

	@Override
	protected void updateStatus() {
		TopComponent currentEditor = UdwUtils.getCurrentEditor();

		// Both an editor and a Savable in its lookup are required. Without an editor, for example
		// when every editor is closed, the action is disabled.
		if (null != currentEditor && null != currentEditor.getLookup().lookup(Savable.class)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
}
