/*
 * Drives the options dialog's descriptor without showing it. descriptor wraps a panel in an
 * OK/Cancel LWEDialogDescriptor, press sends the descriptor's button listener the event a click
 * would send, and choose selects buttons by their text. The EtcFiles rule runs around each test,
 * and its read, conf and ini give the file texts the first test compares.
 */
package com.zenridor.core.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.EtcFiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.openide.DialogDescriptor;

public class OptionsDialogTest {

    @Rule
    public EtcFiles etc = new EtcFiles();

    private static DialogDescriptor descriptor(AbstractDataPanel panel) {
        return new LWEDialogDescriptor(panel, "Options", true, DialogDescriptor.OK_CANCEL_OPTION,
                DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
    }

    private static void press(DialogDescriptor descriptor, Object option) {
        descriptor.getButtonListener().actionPerformed(new ActionEvent(option, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Recurses through containers so that nested buttons are found, and selects every button with
     * the text, not only the first.
     */
    private static void choose(Container panel, String text) {
        for (Component c : panel.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                ((AbstractButton) c).setSelected(true);
            } else if (c instanceof Container) {
                choose((Container) c, text);
            }
        }
    }

    /** J3: OK stores language and zoom for the next start; Cancel stores nothing. */
    @Test
    public void okStoresLanguageAndZoomAndCancelStoresNothing() throws Exception {
        LWEOptionsPanel panel = new LWEOptionsPanel();
        DialogDescriptor options = descriptor(panel);
        choose(panel, "Deutsch");
        choose(panel, "120 %");
        press(options, DialogDescriptor.OK_OPTION);
        assertTrue(panel.isOptionsChanged());
        // OK is expected to write the German choice as language and country options into the conf
        // file, and the zoom as a font size into the ini file.
        assertTrue(EtcFiles.read(EtcFiles.conf()).contains("-J-Duser.language=de -J-Duser.country=DE\""));
        assertTrue(EtcFiles.read(EtcFiles.ini()).contains("--fontsize=16"));

        // The snapshots are taken after OK, so Cancel on a fresh panel, with other choices made,
        // must leave both files unchanged.
        String conf = EtcFiles.read(EtcFiles.conf());
        String ini = EtcFiles.read(EtcFiles.ini());
        panel = new LWEOptionsPanel();
        options = descriptor(panel);
        choose(panel, "English");
        choose(panel, "150 %");
        press(options, DialogDescriptor.CANCEL_OPTION);
        assertFalse(panel.isOptionsChanged());
        assertEquals(conf, EtcFiles.read(EtcFiles.conf()));
        assertEquals(ini, EtcFiles.read(EtcFiles.ini()));
    }

    /** The descriptor loads the panel, keeps the dialog open on bad input and reports a close. */
    @Test
    public void descriptorRunsThePanelHooks() {
        final StringBuilder calls = new StringBuilder();
        final boolean[] valid = { false };
        AbstractDataPanel panel = new AbstractDataPanel() {
            public void loadFieldContents() { calls.append("load "); }
            public boolean checkFieldContents() { calls.append("check "); return valid[0]; }
            public void okPressed() { calls.append("ok "); }
            public void cancelPressed() { calls.append("cancel "); }
            public void closePressed() { calls.append("close "); }
        };
        DialogDescriptor descriptor = descriptor(panel);
        press(descriptor, DialogDescriptor.OK_OPTION);
        // A failed check on OK leaves Cancel as the only closing option, so the dialog stays open.
        // After a passing check the closing options are null again.
        assertArrayEquals(new Object[] { DialogDescriptor.CANCEL_OPTION }, descriptor.getClosingOptions());
        valid[0] = true;
        press(descriptor, DialogDescriptor.OK_OPTION);
        assertNull(descriptor.getClosingOptions());
        press(descriptor, DialogDescriptor.CANCEL_OPTION);
        descriptor.setValue(DialogDescriptor.CLOSED_OPTION);
        // The expected order is: load once when the descriptor is made, a check on each OK, ok
        // only after a passing check, and close when the value becomes CLOSED_OPTION.
        assertEquals("load check check ok cancel close ", calls.toString());
    }
}
