package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.IPV4Utils;
import com.zenridor.comm.transfer.LogoProgressBar;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.dipmgr.INetworkAdapterUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterUtil;
import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.IPAddressJTextField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;

/**
 * Shows the PC icon, a status icon over a line, and the device logo, plus a Test button that
 * checks whether the target is reachable. setTransferPanel must be called before Test is pressed,
 * because checkConnection reads connectionPanel.
 */
public class TestConnectionPanel extends javax.swing.JPanel {

    /**
     * Creates new form TestConnectionPanel
     */
    public TestConnectionPanel() {
        initComponents();
    }

    private ConnectionPanel connectionPanel;
    private javax.swing.JLabel connectLabel;
    private javax.swing.JLabel connectedLabel;
    private javax.swing.JButton jbTest;
    private javax.swing.JLabel logoLabel;
    private javax.swing.JLabel pcLabel;

    /**
     * Check connectivity between the local address and the target address
     * entered in the connection panel.
     */
    private void checkConnection() {
        // check target ip is valid
        if (!IPAddressJTextField.isIPAddressLegal(connectionPanel.getRemoteIP())) {
            NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.download.error.invalidIp", "Remote Device IP address is invalid"), NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
            return;
        }
        // The adapter, remote IP and netmask are copied into finals here so the background
        // callable uses the values from the moment Test was pressed.
        final LogoProgressBar progressBar = new LogoProgressBar(null, true);
        final NetworkAdapterInfoBase nic = connectionPanel.getNIC();
        final String remoteIP = connectionPanel.getRemoteIP();
        final String netMask = connectionPanel.getNetMask();

        Callable<Object> callable = new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // check ip address of PC and target are in the same subnet
                if (!TransferUtil.checkInSameNet(nic, remoteIP, netMask)) {
                    // Every path out of the callable disposes the progress bar. This path closes
                    // it before the subnet error dialog is shown.
                    progressBar.dispose();
                    NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.ip.not.samenet", "The IP addresses of your PC and the target are not in the same subnet."), NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(nd);
                    // The return value does not carry the outcome. The result is reported through
                    // the error dialog or through updateTestResult.
                    return true;
                }

                final boolean succ = TransferUtil.connectToRemote(remoteIP, TransferUtil.getLocalIPAddress(nic, remoteIP, netMask));
                // The labels change on the event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updateTestResult(succ);
                    }
                });
                progressBar.dispose();
                return true;
            }
        };

        progressBar.display(callable);
    }

    /**
     * On failure the icons go back to the ones set in initComponents, so a later failed test
     * clears an earlier success.
     */
    public void updateTestResult(boolean succ) {
        if (succ) {
            connectedLabel.setIcon(new ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/Device_Reachable.png")));
            connectLabel.setIcon(new ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/GreenLine.png")));
        } else {
            connectedLabel.setIcon(new ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/NormalStatus_TakePosition.png")));
            connectLabel.setIcon(new ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/GrayLine.png")));
        }
    }

    /**
     * Add an IP address to the adapter for the given remote IP and netmask
     *
     * @param nic
     * @param remoteIP
     * @param netMask
     * @return ip address added to the adapter, null if adding failed
     * @throws Exception
     */
    private String addIPAddress(NetworkAdapterInfoBase nic, String remoteIP, String netMask) throws Exception {
        String ipaddress = null;
        int[] addResult = NetworkAdapterUtil.getInstance().addAdapterAddress(nic, remoteIP, netMask);
        if (addResult[0] == INetworkAdapterUtil.NO_ERROR) {
            //succ
            ipaddress = String.format("%d.%d.%d.%d", addResult[1] & 0xff, (addResult[1] >> 8) & 0xff, (addResult[1] >> 16) & 0xff, (addResult[1] >> 24) & 0xff);
        }

        return ipaddress;
    }

    /**
     * Check if the NIC IP address is in destination subnet
     *
     * Description Method check if the destination IP address and the Netmask
     * are in the same subnet as the IP address and netmask of the adapter
     *
     * @param nai
     * @param targetIP
     * @param targetMsk
     * @return the ip address found in same subnet, null for no ip address in
     * same subnet
     * @throws IOException
     */
    private String checkInSameNet(NetworkAdapterInfoBase nai, String targetIP, String targetMsk) throws IOException {
        /*
         get ip address array from network adapter
         */
        String result = null;
        final int dstAddr = IPV4Utils.getInstance().formatToInt(targetIP);
        final int dstMsk = IPV4Utils.getInstance().formatToInt(targetMsk);
        List<String> cur_ips = nai.getIpaddrs(false);
        List<String> cur_masks = nai.getNetmasks();
        // A null address list, or address and mask lists of different length, yields null. An
        // empty list also yields null because the loop never runs.
        if (cur_ips == null || cur_ips.size() != cur_masks.size()) {
            return result;
        }

        for (int i = 0; i < cur_ips.size(); i++) {
            int srcAddr = IPV4Utils.getInstance().formatToInt(cur_ips.get(i));
            int srcMsk = IPV4Utils.getInstance().formatToInt(cur_masks.get(i));
            //check dst address and srcaddress in same net
            if ((srcAddr & srcMsk) == (dstAddr & dstMsk)) {
                result = cur_ips.get(i);
                break;
            }
        }

        return result;
    }

    public void setTransferPanel(ConnectionPanel connectionPanel) {
        this.connectionPanel = connectionPanel;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        pcLabel = new javax.swing.JLabel();
        logoLabel = new javax.swing.JLabel();
        connectLabel = new javax.swing.JLabel();
        jbTest = new javax.swing.JButton();
        connectedLabel = new javax.swing.JLabel();

        pcLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/DevicePCIcon.png"))); // NOI18N
        // An empty default text leaves the label showing only its icon when the key is absent.
        org.openide.awt.Mnemonics.setLocalizedText(pcLabel, LWEI18N.getInstance().getProperty("i18n.TestConnectionPanel.pcLabel.text", "")); // NOI18N

        // The company name selects which device logo image is loaded from the same resource
        // folder.
        String deviceName = "Siemens".equals(LWECommonUtils.getCompanyName())?"DeviceLogo8Icon" : "DeviceIdec8Icon";
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/"+deviceName+".png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(logoLabel, LWEI18N.getInstance().getProperty("i18n.TestConnectionPanel.logoLabel.text", "")); // NOI18N

        connectLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/GrayLine.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(connectLabel, LWEI18N.getInstance().getProperty("i18n.TestConnectionPanel.connectLabel.text", "")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jbTest, LWEI18N.getInstance().getProperty("i18n.TestConnectionPanel.jbTest.text", "Test")); // NOI18N
        jbTest.setToolTipText(LWEI18N.getInstance().getProperty("i18n.TestConnectionPanel.jbTest.toolTipText", "Test Connection")); // NOI18N
        jbTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbTestActionPerformed(evt);
            }
        });

        connectedLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        connectedLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/zenridor/comm/transfer/ui/NormalStatus_TakePosition.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(connectedLabel, LWEI18N.getInstance().getProperty("i18n.TestConnectionPanel.connectedLabel.text", "")); // NOI18N

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        javax.swing.JPanel devicePanel = new javax.swing.JPanel();
        devicePanel.add(pcLabel);
        // Create panel for label and line together
        javax.swing.JPanel linePanel = new javax.swing.JPanel();
        BoxLayout innerLayout = new BoxLayout(linePanel, BoxLayout.Y_AXIS);

        // The status icon sits above the line in a vertical box. These alignments decide how the
        // two labels line up within that column.
        connectedLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        connectLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        linePanel.setLayout(innerLayout);
        linePanel.add(connectedLabel);
        linePanel.add(connectLabel);
        devicePanel.add(linePanel);
        devicePanel.add(logoLabel);
        this.add(devicePanel);
        jbTest.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(jbTest);
    }

    private void jbTestActionPerformed(ActionEvent evt) {
        checkConnection();

    }
}
