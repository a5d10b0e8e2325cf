/*
 * Shows a read-only, single-selection table of scanned devices with a Scan button beneath it.
 * Pressing Scan runs DeviceScannerManager for the connection panel's adapter behind a
 * LogoProgressBar, then fills the table with each device's name, IP, mask and MAC. Selecting a row
 * sends that row's IP and mask cells back to the same connection panel. The scan path and the
 * selection listener both use the connectionPanel field, so it must be set before either runs.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.LogoProgressBar;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.scan.DeviceInfo;
import com.zenridor.comm.transfer.scan.DeviceScannerManager;
import com.zenridor.common.LWEI18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;

/**
 * The devices found on the adapter selected in the ConnectionPanel. Scan lists them; picking a
 * row sets the panel's target IP address and netmask and clears its test result.
 * setTransferPanel must be called before Scan is pressed.
 */
public class LogoDeviceTable extends JPanel {

    /**
     * Model column indexes that follow the order of the columns array and the addRow values in
     * scan; reordering the columns means changing these too.
     */
    private static final int INDEX_IP = 1;
    private static final int INDEX_MASK = 2;
    private ConnectionPanel connectionPanel;
    private final DefaultTableModel model;
    private final JTable table;

    public LogoDeviceTable() {
        super(new BorderLayout(0, 5));
        String[] columns = {
            LWEI18N.getInstance().getProperty("i18n.LogoDeviceTable.column.Name", "Name"),
            LWEI18N.getInstance().getProperty("i18n.LogoDeviceTable.column.IPAddress", "IP Address"),
            LWEI18N.getInstance().getProperty("i18n.LogoDeviceTable.column.Subnetmask", "Subnet Mask"),
            LWEI18N.getInstance().getProperty("i18n.LogoDeviceTable.column.Mac", "Mac Addr")
        };
        model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Cells only ever hold scan results, so the user cannot edit them.
                return false;
            }
        };
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // getValueIsAdjusting skips the interim events a mouse drag fires. row is -1 when
                // the selection is cleared, for example by setRowCount(0) during a rescan, so that
                // event is ignored too.
                if (!e.getValueIsAdjusting() && row >= 0) {
                    // The cast holds because scan fills every cell with a String from a DeviceInfo
                    // getter.
                    connectionPanel.setRemoteIP((String) model.getValueAt(row, INDEX_IP));
                    connectionPanel.setNetMask((String) model.getValueAt(row, INDEX_MASK));
                    connectionPanel.resetTestResults();
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(450, 100));
        JButton btnScan = new JButton();
        Mnemonics.setLocalizedText(btnScan, LWEI18N.getInstance().getProperty("i18n.LogoDeviceTable.btnScan.text", "Scan"));
        btnScan.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scan();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(btnScan);
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setTransferPanel(ConnectionPanel connectionPanel) {
        this.connectionPanel = connectionPanel;
    }

    /**
     * Scans on the selected adapter behind a progress dialog; closing the dialog keeps the rows
     * listed before.
     */
    private void scan() {
        final NetworkAdapterInfoBase nic = connectionPanel.getNIC();
        final LogoProgressBar progressBar = new LogoProgressBar(null, true,
                LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.titile.scan", "Scanning"));
        progressBar.display(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // dispose sits in finally so the dialog closes even when the scan throws,
                    // which lets display return to scan.
                    return new DeviceScannerManager(nic).scan();
                } finally {
                    progressBar.dispose();
                }
            }
        });
        try {
            @SuppressWarnings("unchecked")
            List<DeviceInfo> devices = (List<DeviceInfo>) progressBar.getResult();
            if (devices == null) {
                return;
            }
            // Old rows are cleared only once a result exists, so a rescan replaces the list
            // instead of appending to it.
            model.setRowCount(0);
            for (DeviceInfo device : devices) {
                // Values go in the same order as the columns array, so INDEX_IP and INDEX_MASK
                // read the IP and mask back.
                model.addRow(new Object[]{device.getName(), device.getIpAddress(), device.getNetMask(), device.getMacAddress()});
            }
        } catch (Exception exp) {
            // A failure in getResult or the cast is only printed; any rows added before the
            // failure stay in the table.
            exp.printStackTrace();
        }
    }
}
