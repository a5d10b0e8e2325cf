/*
 * Shows an editable table of network entries (name, IP, subnet mask, gateway, MAC, status) with a
 * Detect button that tests whether the selected entry can be reached. loadFieldContents fills the
 * table from LogoXMLProperties, checkFieldContents validates the address columns, and
 * storeFieldContents writes the rows that have an IP, plus the selected index, back to it. Address
 * cells pass through convertIP before they are compared or returned, and the status column is
 * written only by the detection task.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.LogoProgressBar;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.common.IPConfig;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEProperties;
import com.zenridor.core.ui.IPAddressJTextField;
import com.zenridor.core.ui.IndexedJTablePanel;
import com.zenridor.core.ui.RasterJTable;
import com.zenridor.core.ui.SubnetMaskJTextField;
import com.zenridor.core.ui.Util;
import com.zenridor.core.ui.dialog.AbstractDataPanel;
import com.zenridor.libs.LogoXMLProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class AddressBookPanel extends AbstractDataPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Column positions in the table model; the column title array in initComponents must keep this
     * same order.
     */
    public static final int INDEX_NAME = 0;
    public static final int INDEX_IP = 1;
    public static final int INDEX_MASK = 2;
    public static final int INDEX_GATE = 3;
    public static final int INDEX_MAC = 4;
    public static final int INDEX_STATUS = 5;

    private NetworkAdapterInfoBase nic;
    private JButton fDetectButton;
    private RasterJTable fTable;
    private IndexedJTablePanel fTablePanel;

    /**
     * Passed to IndexedJTablePanel and used by loadFieldContents as the row count below which a
     * blank row is appended for a new entry.
     */
    private static final int LOGO_IP_SETTING_NUMBER = 50;

    public AddressBookPanel(NetworkAdapterInfoBase nic)
    {
        this.nic = nic;
        initComponents();
    }

    /**
     * Builds the model from localized column titles, sets column widths and per-column editors,
     * and lays out the table above the Detect button.
     */
    private void initComponents()
    {
        String[] fColumnName =
        {
            LWEI18N.getInstance().getProperty("addressbook.column.Name", "Name"),
            LWEI18N.getInstance().getProperty("addressbook.column.IPAddress", "IP Address"),
            LWEI18N.getInstance().getProperty("addressbook.column.Subnetmask", "Subnet Mask"),
            LWEI18N.getInstance().getProperty("addressbook.column.Gateway", "Gateway"),
            LWEI18N.getInstance().getProperty("addressbook.column.Mac", "Mac Addr"),
            LWEI18N.getInstance().getProperty("addressbook.column.Status", "Status")
        };

        // Starts with zero rows; rows are added only through the table panel in loadFieldContents.
        DefaultTableModel model = new DefaultTableModel(fColumnName, 0);
        fTable = new RasterJTable(model);
        fTablePanel = new IndexedJTablePanel(fTable, LOGO_IP_SETTING_NUMBER);
        fTablePanel.setRowHeight(Util.TABLE_HEIGHT);
        fTable.setCellSelectionEnabled(false);
        fTable.setRowSelectionAllowed(true);
        fTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableColumnModel columnModel = fTable.getColumnModel();
        columnModel.getColumn(INDEX_NAME).setPreferredWidth(40);
        columnModel.getColumn(INDEX_IP).setPreferredWidth(55);
        columnModel.getColumn(INDEX_MASK).setPreferredWidth(55);
        columnModel.getColumn(INDEX_GATE).setPreferredWidth(55);
        columnModel.getColumn(INDEX_MAC).setPreferredWidth(75);
        columnModel.getColumn(INDEX_STATUS).setPreferredWidth(15);

        // One editor instance serves both the IP and gateway columns, and a double-click is needed
        // to start editing.
        DefaultCellEditor ipEditor = new DefaultCellEditor(new IPAddressJTextField());
        ipEditor.setClickCountToStart(2);
        columnModel.getColumn(INDEX_IP).setCellEditor(ipEditor);
        columnModel.getColumn(INDEX_GATE).setCellEditor(ipEditor);

        // The mask field's first segment is capped at the same maximum as an IP address segment.
        SubnetMaskJTextField maskField = new SubnetMaskJTextField();
        maskField.setMaxFirstSegmentValue(IPAddressJTextField.MAX_SEGMENT_VALUE);
        DefaultCellEditor maskEditor = new DefaultCellEditor(maskField);
        maskEditor.setClickCountToStart(2);
        columnModel.getColumn(INDEX_MASK).setCellEditor(maskEditor);

        // Status cells refuse every edit, so the column changes only when the detection task
        // writes Yes or No.
        DefaultCellEditor statusEditor = new DefaultCellEditor(new JTextField())
        {
            @Override
            public boolean isCellEditable(EventObject anEvent)
            {
                return false;
            }
        };
        columnModel.getColumn(INDEX_STATUS).setCellEditor(statusEditor);

        fDetectButton = new JButton(LWEI18N.getInstance().getProperty("addressbook.panel.button..detect", "Detect"));
        fDetectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                detectAllAddress();
            }
        });

        // The table sits in grid row 0 and the button in row 1, both anchored top-left and
        // stretched horizontally.
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(fTablePanel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(fDetectButton, gbc);
    }

    /**
     * Tests the selected entry in a task shown by the progress bar; returns without effect when no
     * row is selected.
     */
    private void detectAllAddress()
    {
        int selectedRow = fTable.getSelectedRow();
        if (selectedRow < 0 || selectedRow >= fTable.getRowCount())
        {
            return;
        }

        IPConfig config = getSelectedIPConfig();

        try
        {
            final String ipAddress = config.ip;
            final String mask = config.mask;
            LogoProgressBar progressBar = new LogoProgressBar(null, true);

            // A connection is tried only when the entry lies in the same network as the adapter;
            // otherwise, or when the connection fails, the status becomes No.
            Callable<Object> callable = new Callable<Object>()
            {
                @Override
                public Object call() throws Exception
                {
                    boolean succ = false;
                    if (TransferUtil.checkInSameNet(nic, ipAddress, mask))
                    {
                        succ = TransferUtil.connectToRemote(ipAddress, TransferUtil.getLocalIPAddress(nic, ipAddress, mask));
                    }

                    if (succ)
                    {
                        // The selected row is read again when the task runs, so the result lands
                        // on whichever row is selected at that moment.
                        fTable.setValueAt(LWEI18N.getInstance().getProperty("addressbook.status.yes", "Yes"), fTable.getSelectedRow(), INDEX_STATUS);
                    }
                    else
                    {
                        fTable.setValueAt(LWEI18N.getInstance().getProperty("addressbook.status.no", "No"), fTable.getSelectedRow(), INDEX_STATUS);
                    }

                    // The task disposes the progress bar itself before returning.
                    progressBar.dispose();
                    return true;
                }
            };

            progressBar.display(callable);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the table from the stored entries and restores the stored selection.
     */
    public void loadFieldContents()
    {
        // Commits any open edit before the rows are cleared.
        if (fTable.isEditing())
        {
            fTable.getCellEditor().stopCellEditing();
        }

        fTablePanel.clearData();
        Vector<IPConfig> ipconfigs = LogoXMLProperties.getInstance().getIPAddress();
        Iterator<IPConfig> it = ipconfigs.iterator();
        while(it.hasNext())
        {
            IPConfig config = it.next();
            // Only name, IP, mask and gateway come from the stored entry; the MAC cell gets an
            // empty string and no status value is supplied.
            Object[] rowData =
            {
                config.name, config.ip, config.mask, config.gateway, ""
            };

            fTablePanel.addRowIntoJTable(-1, rowData);
        }

        // With fewer than LOGO_IP_SETTING_NUMBER rows, one blank row is appended for typing a new
        // entry; for example, 3 stored entries give 4 rows.
        if (fTable.getRowCount() < LOGO_IP_SETTING_NUMBER)
        {
            fTablePanel.addRowIntoJTable(-1, null);
        }

        // -1 means no stored selection; any other value is used directly as a table row index.
        int selectedIndex = LogoXMLProperties.getInstance().getSelectedIPIndex();
        if (selectedIndex != -1)
        {
            fTable.setRowSelectionInterval(selectedIndex, selectedIndex);
        }
    }

    /**
     * Checks every row's IP, subnet mask and gateway, in that order, and returns false at the
     * first illegal value; empty cells pass.
     */
    public boolean checkFieldContents()
    {
        if (fTable.isEditing())
        {
            fTable.getCellEditor().stopCellEditing();
        }

        for (int i = 0; i < fTable.getRowCount(); i++)
        {
            // convertIP turns null and the blank formatted pattern into an empty string, so
            // untouched cells count as empty rather than illegal.
            Object ip = convertIP(fTable.getValueAt(i, INDEX_IP));
            Object gate = convertIP(fTable.getValueAt(i, INDEX_GATE));
            Object mask = convertIP(fTable.getValueAt(i, INDEX_MASK));

            if (!ip.equals("") && !IPAddressJTextField.isIPAddressLegal(ip.toString()))
            {
                Object[] info =
                {
                    LWEI18N.getInstance().getProperty("addressbook.column.IPAddress", "IP Address"),
                    (i + 1)
                };
                return false;
            }
            else if (!mask.equals("") && !SubnetMaskJTextField.isSubnetLegal(mask.toString()))
            {
                Object[] info =
                {
                    LWEI18N.getInstance().getProperty("addressbook.column.Subnetmask", "Subnet Mask"),
                    (i + 1)
                };
                return false;
            }
            else if (!gate.equals("") && !IPAddressJTextField.isIPAddressLegal(gate.toString()))
            {
                Object[] info =
                {
                    LWEI18N.getInstance().getProperty("addressbook.column.Gateway", "Gateway"),
                    (i + 1)
                };
                return false;
            }
        }

        return true;
    }

    /**
     * Collects the rows whose IP cell is neither null nor an empty string into a new list,
     * replacing a null name, mask, gateway or MAC with an empty string, then stores the list with
     * the selected index.
     */
    protected boolean storeFieldContents()
    {
        int selectedRow = fTable.getSelectedRow();
        // The stored index counts saved entries only; -1 when the selected row is not saved.
        int selectedIndex = -1;
        Vector<IPConfig> model = new Vector<IPConfig>();
        for (int i = 0; i < fTable.getRowCount(); i++)
        {
            Object name = fTable.getValueAt(i, INDEX_NAME);
            Object ip = fTable.getValueAt(i, INDEX_IP);
            Object mask = fTable.getValueAt(i, INDEX_MASK);
            Object gate = fTable.getValueAt(i, INDEX_GATE);
            Object mac = fTable.getValueAt(i, INDEX_MAC);
            if (ip != null && !ip.equals(""))
            {
                model.add(new IPConfig(name == null ? "" : name.toString(),
                        ip.toString(),
                        mask == null ? "" : mask.toString(),
                        gate == null ? "" : gate.toString(),
                        mac == null ? "" : mac.toString()));

                // Example: if rows 0 and 2 hold IPs, row 1 has none and row 2 is selected, the
                // stored index is 1. The selected IP is also saved, spaces removed, under
                // AddressBookIpAddress.
                if (i == selectedRow)
                {
                    selectedIndex = model.size() - 1;
                    LWEProperties.getInstance().setProperty("AddressBookIpAddress", convertIP(ip));
                }
            }
        }

        LogoXMLProperties.getInstance().storeIPAddress(model, selectedIndex);
        return true;
    }

    /**
     * Reads the selected row into an IPConfig; a row must be selected, which detectAllAddress
     * checks before calling.
     */
    public IPConfig getSelectedIPConfig()
    {
        IPConfig ret = new IPConfig();
        int selectedRow = fTable.getSelectedRow();
        Object name = fTable.getValueAt(selectedRow, INDEX_NAME);
        // IP, mask and gateway go through convertIP, so they come back without spaces and as empty
        // strings when blank.
        String ip = convertIP(fTable.getValueAt(selectedRow, INDEX_IP));
        String mask = convertIP(fTable.getValueAt(selectedRow, INDEX_MASK));
        String gate = convertIP(fTable.getValueAt(selectedRow, INDEX_GATE));
        Object mac = fTable.getValueAt(selectedRow, INDEX_MAC);
        if (ip != null)
        {
            ret = new IPConfig(name == null ? "" : name.toString(),
                    ip,
                    mask,
                    gate,
                    mac == null ? "" : mac.toString());
        }
        return ret;
    }


    private String convertIP(Object ip)
    {
	if (ip == null || ip.equals("   .   .   .   "))
	{
            return "";
	}
	else
	{
            return ip.toString().replace(" ", "");
	}
    }

    /**
     * Sets the preferred size of the table panel only, not of this whole panel.
     */
    public void setTablePanelSize(Dimension size)
    {
        fTablePanel.setPreferredSize(size);
    }
}
