/*
 * Ties a UdwpTopComponent into the platform's save handling. Constructing one registers it as an
 * open savable, a save request calls back into the top component, and remove() withdraws it again.
 * Equality follows the top component, so two savables for one component count as the same entry.
 * It also acts as its own Icon by delegating to one shared image.
 */
package com.zenridor.libs;

import com.zenridor.common.LWEImageUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.io.IOException;

import javax.swing.Icon;

import org.netbeans.spi.actions.AbstractSavable;

/**
 * Savable for a UDW document shown in a {@link UdwpTopComponent}; saving is
 * delegated to the top component.
 */
public class UDWSavable extends AbstractSavable implements Icon {

    private static final Icon ICON = LWEImageUtils.getCompanyScaleIcon("web application", "png", "Unknown.png");
    private UdwpTopComponent tc;

    public UDWSavable(UdwpTopComponent tc) {
        // tc is assigned before register() because equals and hashCode, which the registry relies
        // on, both read it.
        this.tc = tc;
        register();
    }

    @Override
    protected String findDisplayName() {
        // Shows the same name as the data object's node.
        return tc.dataObj().getNodeDelegate().getDisplayName();
    }

    @Override
    protected void handleSave() throws IOException {
        tc.saveImpl();
    }

    public void remove() {
        unregister();
        // Also takes this savable out of the top component's UdwLookup.
        tc.getUdwLkp().remove(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof UDWSavable) {
            return ((UDWSavable) other).tc.equals(tc);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return tc.hashCode();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        ICON.paintIcon(c, g, x, y);
    }

    @Override
    public int getIconWidth() {
        return ICON.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return ICON.getIconHeight();
    }
}
