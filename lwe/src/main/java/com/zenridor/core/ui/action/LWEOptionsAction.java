/*
 * Opens a modal options dialog with OK and Cancel buttons. After OK, if the panel reports changed
 * options, an information message says the changes take effect only after a restart. Cancel or
 * closing the dialog skips the message.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.dialog.LWEDialogDescriptor;
import com.zenridor.core.ui.dialog.LWEOptionsPanel;

import java.awt.event.ActionEvent;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public final class LWEOptionsAction extends SystemAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		LWEOptionsPanel optionsPanel = new LWEOptionsPanel();
		String optionsPanelTitle = LWEI18N.getInstance().getProperty("i18n.dialog.options.title", "Options");
		// Uses OK/Cancel buttons with OK preselected, the default alignment, a help context with
		// the id DialogDescriptor.Option, and no button listener.
		DialogDescriptor optionsDialogDescriptor = new LWEDialogDescriptor(optionsPanel, optionsPanelTitle, true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, new HelpCtx("DialogDescriptor.Option"), null);

		final Object result = DialogDisplayer.getDefault().notify(optionsDialogDescriptor);
		// notify returns only after the dialog closes. The identity check works because OK_OPTION
		// is a shared constant, and closing the window yields a different value.
		if (null != result && DialogDescriptor.OK_OPTION == result) {
			// The panel is asked only after OK, so edits abandoned with Cancel never trigger the
			// restart notice.
			if (optionsPanel.isOptionsChanged()) {
				String message = LWEI18N.getInstance().getProperty("i18n.dialog.font.zoom.message", "Changes are not applied until restart of the program.");
				NotifyDescriptor descriptor = new NotifyDescriptor.Message(message, NotifyDescriptor.INFORMATION_MESSAGE);
				DialogDisplayer.getDefault().notify(descriptor);
			}
		}
	}

	@Override
	protected String iconResource() {
		return null;
	}

	@Override
	public String getName() {
		return LWEI18N.getInstance().getProperty("i18n.action.options.displayname", "Options");
	}

	@Override
	public HelpCtx getHelpCtx() {
		return null;
	}
}
