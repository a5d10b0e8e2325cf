/*
 * Cut action with its own localized name and icon. It hands both execution and its action-map key
 * to the platform CutAction, so the cut is done by whatever handler the focused window binds to
 * the standard cut key.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.awt.event.ActionEvent;

import org.openide.actions.CutAction;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;

public class LWECutAction extends CallbackSystemAction {

    /**
     * The true argument makes findObject create the platform singleton if none exists yet. The
     * lookup happens once per instance.
     */
    private CutAction cutAction = SystemAction.findObject(CutAction.class, true);

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.cut.displayname", "Cut");
    }

    @Override
    protected String iconResource() {
        return LWEImageUtils.getIconResouce("SDCard", "png");
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        cutAction.actionPerformed(e);
    }

    @Override
    public Object getActionMapKey() {
        return cutAction.getActionMapKey();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
