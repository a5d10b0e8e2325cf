/*
 * Holds one ConnectionPanel, built in initComponents and placed as this panel's only child. The
 * remote IP is passed to it at construction, and the getters and load/store methods all delegate
 * to it.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.core.ui.dialog.AbstractDataPanel;

import java.awt.Cursor;

import javax.swing.GroupLayout;

public class UploadPanel extends AbstractDataPanel {

    /** Creates new form UploadPanel */
    public UploadPanel(String remoteIp) {
        initComponents();
        // initComponents must run first, since connectionPanel stays null until it is created
        // there.
        connectionPanel.setRemoteIP(remoteIp);
    }

    public UploadPanel(String remoteIp, UploadPanelWizardPanel panel) {
        this.panel = panel;
        initComponents();
        // Same order as the other constructor: the inner panel has to exist before it can take the
        // remote IP.
        connectionPanel.setRemoteIP(remoteIp);
    }

    public String getNetMask() {
        return connectionPanel.getNetMask();
    }

    public NetworkAdapterInfoBase getNIC() {
        return connectionPanel.getNIC();
    }

    public String getRemoteIp() {
        return connectionPanel.getRemoteIP();
    }

    @Override
    public void loadFieldContents() throws Exception {
        connectionPanel.loadFieldContents();
    }

    @Override
    protected boolean storeFieldContents() {
         // The inner panel's result is passed on unchanged, so this panel adds no checks of its
         // own when storing.
         return connectionPanel.storeFieldContents();
    }

    private UploadPanelWizardPanel panel;
    private ConnectionPanel connectionPanel;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        connectionPanel = new ConnectionPanel();

        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both axes hold only connectionPanel, centered, so it fills the layout on its own.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                      .addComponent(connectionPanel));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                    .addGroup(layout.createSequentialGroup()
                                             .addComponent(connectionPanel)));
    }
}
