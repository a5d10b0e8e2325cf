/*
 * Checks when the exit dialog asks about unsaved work and what each answer does. A DialogDisplayer
 * registered through the lookup answers from the static answer field and counts calls in asked,
 * instead of showing a window. Document registers itself as a Savable when made and unregisters
 * once saved, so the dialog finds it through the global registry. The test's steps run in order
 * and share this state.
 */
package com.zenridor.core.ui;

import java.awt.Dialog;

import org.junit.Test;
import org.netbeans.api.actions.Savable;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.lookup.ServiceProvider;

import static org.junit.Assert.*;

public class UDWExitDialogTest {

    /**
     * Static, because the platform makes the Displayer instance itself, so the test can reach
     * these fields only through the class.
     */
    static String answer;
    static int asked;

    /** Registered for the tests' JVM; answers the option named by answer, else as if closed. */
    @ServiceProvider(service = DialogDisplayer.class)
    public static class Displayer extends DialogDisplayer {
        @Override
        public Object notify(NotifyDescriptor descriptor) {
            asked++;
            for (Object option : descriptor.getOptions()) {
                if (option.equals(answer)) {
                    return option;
                }
            }
            // A null or unknown answer matches no option and is reported as a closed dialog.
            return NotifyDescriptor.CLOSED_OPTION;
        }

        @Override
        public Dialog createDialog(DialogDescriptor descriptor) {
            throw new UnsupportedOperationException();
        }
    }

    static class Document extends AbstractSavable {
        boolean saved;

        Document() {
            register();
        }

        @Override
        protected String findDisplayName() {
            return "page";
        }

        @Override
        protected void handleSave() {
            saved = true;
            unregister();
        }

        @Override
        public boolean equals(Object o) {
            // Identity equality with a fixed hash keeps each instance distinct in the registry.
            return o == this;
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }

    @Test
    public void asksOnlyWhenUnsavedAndCancelAloneStops() {
        assertTrue(UDWExitDialog.showDialog());
        assertEquals(0, asked);

        Document document = new Document();
        answer = "Cancel";
        assertFalse(UDWExitDialog.showDialog());
        answer = null; // dialog closed
        assertFalse(UDWExitDialog.showDialog());
        answer = "Discard";
        assertTrue(UDWExitDialog.showDialog());
        assertFalse(document.saved);
        answer = "Save";
        assertTrue(UDWExitDialog.showDialog());
        assertTrue(document.saved);
        assertEquals(4, asked);
        assertTrue(Savable.REGISTRY.lookupAll(Savable.class).isEmpty());
    }
}
