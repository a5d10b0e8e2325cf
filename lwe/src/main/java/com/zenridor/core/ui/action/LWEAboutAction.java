/*
 * Shows a modal About dialog around a fresh LWEAboutPanel with a localized title and a single OK
 * button. The descriptor is rebuilt on each invocation and handed to the platform dialog
 * displayer.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.action.AbstractLWEBasicAction;
import com.zenridor.core.ui.LWEAboutPanel;
import com.zenridor.core.ui.dialog.AbstractDataPanel;
import com.zenridor.core.ui.dialog.LWEDialogDescriptor;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public final class LWEAboutAction extends AbstractLWEBasicAction {

	public void actionPerformed(ActionEvent e) {
		DialogDescriptor aboutDescriptor = initAboutDescriptor();
		DialogDisplayer.getDefault().notify(aboutDescriptor);
	}

	private DialogDescriptor initAboutDescriptor() {
		final AbstractDataPanel aboutPanel = new LWEAboutPanel();
		String title = LWEI18N.getInstance().getProperty("i18n.dialog.about.title", "About");

		// Passes, in order: the modal flag, OK as the only option and as the initial value, the
		// default alignment, and two nulls.
		return new LWEDialogDescriptor(
				aboutPanel, title, true,
				new Object[] { NotifyDescriptor.OK_OPTION },
				DialogDescriptor.OK_OPTION,
				DialogDescriptor.DEFAULT_ALIGN, null, null);
	}

	@Override
	protected String getDisplayName() {
		return LWEI18N.getInstance().getProperty("i18n.action.about.displayname", "About");
	}

	@Override
	protected Icon getIcon() {
		// The About action has no icon.
		return null;
	}
}
