/*
 * Builds a white About-dialog panel showing a read-only, word-wrapped, localized notice; the
 * constructor installs a BorderLayout before initComponent places the text area in its north
 * region.
 */
package com.zenridor.core.ui;

import com.zenridor.common.LWEI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *  The panel UI for About Dialog.
 * 
 */
public class AboutNoticePanel extends JPanel {
	public AboutNoticePanel() {
		// The layout is set before initComponent, which adds the text area with the
		// BorderLayout.NORTH constraint.
		this.setLayout(new BorderLayout());
		initComponent();
		this.setBackground(Color.white);
	}

	public void initComponent() {

		// The inline English text is passed as the default for the i18n key lookup.
		String warnText = LWEI18N
				.getInstance()
				.getProperty(
						"i18n.dialog.about.notice",
						"Use of the Commercial Features for any commercial or production"
								+ " purpose requires a separate license from Oracle. \u201cCommercial Features\u201d means"
								+ " those features identified Table 1-1 (Commercial Features In Java SE Product"
								+ " Editions) of the Java SE documentation accessible at http://www.oracle."
								+ "com/technetwork/java/javase/documentation/index.html ");
		JTextArea jtLicenseWarning = new JTextArea(warnText);
		// With line and word wrapping on, this fixed 260-pixel width is where lines break.
		jtLicenseWarning.setPreferredSize(new Dimension(260, 200));
		jtLicenseWarning.setLineWrap(true);
		jtLicenseWarning.setWrapStyleWord(true);
		jtLicenseWarning.setEditable(false);
		this.add(jtLicenseWarning, BorderLayout.NORTH);
	}
}
