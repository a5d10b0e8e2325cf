/*
 * Delete action that runs the platform DeleteAction under the platform key. While the Projects tab
 * is the activated window, it reports itself disabled, and its key matches no handler, so it does
 * nothing there.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.awt.event.ActionEvent;

import org.netbeans.modules.project.ui.ProjectTab;
import org.openide.actions.DeleteAction;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LWEDeleteAction extends CallbackSystemAction {

    /**
     * Created on demand by findObject (true) and held for the life of this action.
     */
    private DeleteAction deleteAction = SystemAction.findObject(DeleteAction.class, true);

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.delete.displayname", "Delete");
    }

    @Override
    protected String iconResource() {
        return LWEImageUtils.getIconResouce("Delete", "png");
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        deleteAction.actionPerformed(e);
    }

    @Override
    public Object getActionMapKey() {
        // A key that no action map binds is offered while the Projects tab is activated (not null,
        // which action maps refuse), so no delete handler is found.
        TopComponent pane = WindowManager.getDefault().getRegistry().getActivated();
        if (pane instanceof ProjectTab) {
            return "none";
        }
        return deleteAction.getActionMapKey();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // The activated window is read on every call, not cached, so the answer follows whichever
        // window is active when asked. Outside the Projects tab, the callback action's own enabled
        // state decides.
        TopComponent pane = WindowManager.getDefault().getRegistry().getActivated();
        if (pane instanceof ProjectTab) {
            return false;
        }

        return super.isEnabled();
    }

}
