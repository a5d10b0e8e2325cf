/*
 * Before a project closes, asks the user what to do with every document that Savable.REGISTRY
 * lists as unsaved. The dialog offers Save, Discard or Cancel, and the boolean result tells the
 * caller whether closing may go on. After Save or Discard, an UPDATE save status event is fired so
 * the save state shown elsewhere is refreshed.
 */
package com.zenridor.core.ui;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.libs.UDWSavable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.actions.Savable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

/*************************************************************************
 * 未保存文档对话框
 *<br>功能描述：关闭项目前询问未保存的文档：保存、放弃或取消
 *************************************************************************/
public class UDWExitDialog {

	/**
	 * True without asking when nothing is unsaved; after Save (all saved) or Discard (the
	 * documents' unsaved state dropped) true; false on Cancel, a closed dialog or a failed save.
	 */
	public static boolean showDialog() {
		// Taken as a snapshot, so the documents named in the message are the ones that are saved
		// or discarded below.
		List<Savable> unsaved = new ArrayList<Savable>(Savable.REGISTRY.lookupAll(Savable.class));
		if (unsaved.isEmpty()) {
			return true;
		}
		LWEI18N i18n = LWEI18N.getInstance();
		String save = i18n.getProperty("i18n.dialog.exit.save", "Save");
		String discard = i18n.getProperty("i18n.dialog.exit.discard", "Discard");
		String cancel = i18n.getProperty("i18n.dialog.exit.cancel", "Cancel");
		StringBuilder message = new StringBuilder(i18n.getProperty("i18n.dialog.exit.message",
				"The following documents have unsaved changes:"));
		for (Savable savable : unsaved) {
			// Each document is named on its own line by its toString text.
			message.append('\n').append(savable.toString());
		}
		NotifyDescriptor nd = new NotifyDescriptor(message.toString(),
				i18n.getProperty("i18n.dialog.exit.title", "Unsaved Changes"), NotifyDescriptor.DEFAULT_OPTION,
				NotifyDescriptor.QUESTION_MESSAGE, new Object[] { save, discard, cancel }, save);
		Object answer = DialogDisplayer.getDefault().notify(nd);
		// notify returns the chosen option object itself, so an identity test works. Closing the
		// window returns neither label and falls through to false.
		if (answer == save) {
			try {
				for (Savable savable : unsaved) {
					// The loop stops at the first save that fails. Documents saved before it stay
					// saved.
					savable.save();
				}
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
				return false;
			} finally {
				// Fired in finally, so the save state is refreshed after a failed save as well as
				// a full one.
				LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
			}
			return true;
		}
		if (answer == discard) {
			for (Savable savable : unsaved) {
				// Only UDWSavable documents can drop their unsaved state. Any other Savable is
				// left as it is, yet the method still returns true.
				if (savable instanceof UDWSavable) {
					((UDWSavable) savable).remove();
				}
			}
			LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
			return true;
		}
		return false;
	}
}
