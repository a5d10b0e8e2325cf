package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.awt.event.ActionEvent;

import org.netbeans.modules.project.ui.ProjectTab;
import org.openide.actions.CopyAction;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LWECopyAction extends CallbackSystemAction {

    /**
     * The actual copy is delegated to the platform CopyAction; passing true creates that instance
     * if it does not exist yet.
     */
    private final CopyAction copyAction = SystemAction.findObject(CopyAction.class, true);

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.copy.displayname", "Copy");
    }

    @Override
    protected String iconResource() {
        return LWEImageUtils.getIconResouce("Copy", "png");
    }

    @Override
    protected boolean asynchronous() {
        // false makes actionPerformed run synchronously on the calling thread.
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        copyAction.actionPerformed(e);
    }

    @Override
    public Object getActionMapKey() {
        // While the Projects tab is activated, a key that no action map binds is offered (not null,
        // which action maps refuse), so no copy handler is found. All other windows use the platform copy key.
        TopComponent pane = WindowManager.getDefault().getRegistry().getActivated();
        if (pane instanceof ProjectTab) {
            return "none";
        }
        return copyAction.getActionMapKey();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
