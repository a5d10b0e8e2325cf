/*
 * Paste action with its own localized label and icon. It runs the platform PasteAction and borrows
 * that action's key, so the handler the focused window binds to the paste key does the work.
 * Unlike delete, this class does not change its enabled state for the Projects tab.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.awt.event.ActionEvent;

import org.netbeans.modules.project.ui.ProjectTab;
import org.openide.actions.PasteAction;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LWEPasteAction extends CallbackSystemAction {

    /**
     * Created on demand by findObject (true) and held for the life of this action.
     */
    private final PasteAction pasteAction = SystemAction.findObject(PasteAction.class, true);

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.paste.displayname", "Paste");
    }

    @Override
    protected String iconResource() {
        return LWEImageUtils.getIconResouce("Paste", "png");
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event goes straight to the platform singleton, which performs the paste through the
        // handler found under its key.
        pasteAction.actionPerformed(e);
    }

    @Override
    public Object getActionMapKey() {
        // While the Projects tab is activated, a key that no action map binds is offered (not null,
        // which action maps refuse), so no paste handler is found.
        TopComponent pane = WindowManager.getDefault().getRegistry().getActivated();
        if (pane instanceof ProjectTab) {
            return "none";
        }
        return pasteAction.getActionMapKey();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
