/*
 * Checks that each of the program's copy, cut, paste and delete actions has the same action map
 * key as the matching NetBeans action. Both of a pair then reach whatever handler the focused
 * component's action map holds for that key.
 */
package com.zenridor.core.ui.action;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;

public class EditActionsTest {

    /** J4: the Edit menu's actions reach the explorer's clipboard and delete handlers. */
    @Test
    public void editActionsUseThePlatformHandlers() {
        NbBundle.setBranding("lwe");
        Class<?>[][] pairs = { { LWECopyAction.class, CopyAction.class }, { LWECutAction.class, CutAction.class },
            { LWEPasteAction.class, PasteAction.class }, { LWEDeleteAction.class, DeleteAction.class } };
        for (Class<?>[] pair : pairs) {
            // SystemAction.get gives the shared instance of each class, and the cast expects both
            // to be callback actions.
            CallbackSystemAction lwe = (CallbackSystemAction) SystemAction.get(pair[0].asSubclass(SystemAction.class));
            CallbackSystemAction platform = (CallbackSystemAction) SystemAction.get(pair[1].asSubclass(SystemAction.class));
            assertEquals(platform.getActionMapKey(), lwe.getActionMapKey());
        }
    }
}
