/*
 * Builds the dialog panel where the user picks a local network adapter and enters a target IP
 * address for a transfer. The panel also holds a connection-test panel and a device table, and
 * both get a back reference to this panel. The constructor creates the components and then fills
 * the adapter combo from NetworkAdapterUtil. loadFieldContents later selects the adapter whose
 * name matches the saved "NetworkAdapter" property, and storeFieldContents writes the chosen
 * adapter name and target IP back to LWEProperties. The netmask is only a string set from outside,
 * and the address-book button opens a modal picker that overwrites the IP field on OK.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterUtil;
import com.zenridor.common.IPConfig;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEProperties;
import com.zenridor.core.ui.IPAddressJTextField;
import com.zenridor.core.ui.dialog.AbstractDataPanel;
import com.zenridor.core.ui.dialog.LWEDialogDescriptor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.Mnemonics;

public class ConnectionPanel extends AbstractDataPanel{
    /**
     * Only setNetMask changes this, so getNetMask returns the empty string until a caller has set
     * a mask.
     */
    private String mask = "";
    private JComboBox<NetworkAdapterInfoBase> cmbInterface;
    private LogoDeviceTable jtLogoTable;
    private JLabel lbInterface;
    private JLabel lbRemoteIP;
    private JButton btnAddressBook;
    private TestConnectionPanel testPanel;
    private IPAddressJTextField tfRemoteIP;

    public ConnectionPanel() {
        // initComponents must run first because initNIC adds items to cmbInterface, which is
        // created there; in the other order the combo would still be null.
        initComponents();
        //Network Adapters
        initNIC();
    }

    public String getRemoteIP(){
        // Whatever the IP field reports is returned as is; storeFieldContents skips writing the
        // property when this is null.
        return tfRemoteIP.getIP();
    }

    public void setRemoteIP(String ip){
        tfRemoteIP.setIP(ip);
    }

    private void initNIC() {
          // Adapters are added in the order the utility returns them, so the first one returned
          // becomes the fallback selection in loadNetworkAdapterInfo.
          List<NetworkAdapterInfoBase> list_adapters = NetworkAdapterUtil.getInstance().getAllAdaptersInfo();
          for(NetworkAdapterInfoBase adapter:list_adapters){
                cmbInterface.addItem(adapter);
          }
    }

    public void setNetMask(String mask){
        this.mask =  mask;
    }
    
    public String getNetMask(){
        return mask;
    }

    public void resetTestResults(){
        testPanel.updateTestResult(false);
    }

    public NetworkAdapterInfoBase getNIC() {
        // The cast is needed because getSelectedItem returns Object; the result is null when the
        // combo holds no adapters.
        return (NetworkAdapterInfoBase)cmbInterface.getSelectedItem();
    }

    public void loadFieldContents() throws Exception {
        // Only the adapter selection is restored here; the target IP is filled separately through
        // setRemoteIP, as DownloaderClient does.
        loadNetworkAdapterInfo();
    }

    private void loadNetworkAdapterInfo()  {
        //load interface
        String netAdapterName = LWEProperties.getInstance().getProperty("NetworkAdapter");
        // The fallback is the first combo item, or null if no adapters were added. It is kept when
        // no listed adapter's name equals the saved property, including when the property is
        // unset.
        NetworkAdapterInfoBase savedNetAdapter = cmbInterface.getItemAt(0);
        
        // The adapter list is queried again rather than read from the combo, so setSelectNA has to
        // find the match in the combo by name, not by object identity.
        List<NetworkAdapterInfoBase> netAdapters = NetworkAdapterUtil.getInstance().getAllAdaptersInfo();
        for(NetworkAdapterInfoBase na : netAdapters){
            // Comparing from the adapter side means a null saved name matches nothing and the
            // fallback stays selected.
            if(na.getName().equals(netAdapterName)){
                savedNetAdapter = na;
                break;
            }
        }
        setSelectNA(savedNetAdapter);
    }

    private void setSelectNA(NetworkAdapterInfoBase nai) {
        int itemCount = cmbInterface.getItemCount();
        // The loop does not stop at the first hit, so with duplicate names the last one wins:
        // items named A, B, A and a target named A select index 2.
        for (int i = 0; i < itemCount; i++) {
            if (cmbInterface.getItemAt(i).getName().equals(nai.getName())) {
                cmbInterface.setSelectedIndex(i);
            }
        }
    }

    /**
     * Writes the selected adapter name and the target IP into the shared LWEProperties. Each value
     * is written only when non-null, so a null leaves the previously stored value untouched. Every
     * path returns true.
     */
    protected boolean storeFieldContents() {
        //store interface
        String naName = null;
        if(cmbInterface.getSelectedItem()!=null)
            naName = ((NetworkAdapterInfoBase)cmbInterface.getSelectedItem()).getName();
        if(naName!=null)
            LWEProperties.getInstance().setProperty("NetworkAdapter", naName);

        //store remote ip
        String remoteIp = getRemoteIP();
        if(remoteIp!=null)
            LWEProperties.getInstance().setProperty("transfer_target_ip", remoteIp);
        
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
     private void initComponents() {
        lbInterface = new JLabel();
        lbRemoteIP = new JLabel();
        cmbInterface = new JComboBox<>();
        jtLogoTable = new LogoDeviceTable();
        jtLogoTable.setTransferPanel(this);
        testPanel = new TestConnectionPanel();
        testPanel.setTransferPanel(this);
        tfRemoteIP = new IPAddressJTextField();

        lbInterface.setHorizontalAlignment(SwingConstants.TRAILING);
        // Mnemonics.setLocalizedText treats an ampersand in the text as the mnemonic marker; the
        // literal passed to getProperty is the default text for the key.
        Mnemonics.setLocalizedText(lbInterface, LWEI18N.getInstance().getProperty("i18n.ConnectionPanel.lbInterface.text", "Interface:")); // NOI18N
        lbInterface.setToolTipText(LWEI18N.getInstance().getProperty("i18n.ConnectionPanel.lbInterface.toolTipText", "")); // NOI18N
        lbRemoteIP.setHorizontalAlignment(SwingConstants.TRAILING);
        // Linking the label to the field lets the label's mnemonic move focus into the IP field.
        lbRemoteIP.setLabelFor(tfRemoteIP);
        Mnemonics.setLocalizedText(lbRemoteIP, LWEI18N.getInstance().getProperty("i18n.ConnectionPanel.lbRemoteIP.text", "Target IP Address:")); // NOI18N
        btnAddressBook = new JButton(LWEI18N.getInstance().getProperty("i18n.ConnectionPanel.btnAddressBook.text", "Address Book"));
        btnAddressBook.addActionListener(new AddressBookActionListener());
        // Grid rows: 0 holds the interface label and the combo spanning two columns, 1 the test
        // panel across three columns, 2 the IP label, field and address-book button, and 3 the
        // device table across all three columns.
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);

        // This replaces the TRAILING alignment set above, so the interface label ends up centered.
        lbInterface.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 10, 0, 10);
            gbc.anchor = GridBagConstraints.CENTER;
            ((GridBagLayout)getLayout()).setConstraints(lbInterface, gbc);
            add(lbInterface);
        gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            // weightx 1 gives the combo the spare horizontal space in the first row.
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.gridwidth = 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 10, 0, 10);
            gbc.anchor = GridBagConstraints.CENTER;
            ((GridBagLayout)getLayout()).setConstraints(cmbInterface, gbc);
            add(cmbInterface);

        gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.gridwidth = 3;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 10, 0, 10);
            gbc.anchor = GridBagConstraints.CENTER;
            ((GridBagLayout)getLayout()).setConstraints(testPanel, gbc);
            add(testPanel);

        lbRemoteIP.setHorizontalAlignment(SwingConstants.CENTER);
        gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.insets = new Insets(10, 10, 0, 10);
            ((GridBagLayout)getLayout()).setConstraints(lbRemoteIP, gbc);
            add(lbRemoteIP);

        // A preferred size of 250 by 25 gives the IP field a fixed starting width in the grid.
        tfRemoteIP.setPreferredSize(new Dimension(250,25));
        gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.weightx = 0.2;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.insets = new Insets(10, 10, 0, 10);
            ((GridBagLayout)getLayout()).setConstraints(tfRemoteIP, gbc);
            add(tfRemoteIP);
       gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 2;
            gbc.weightx = 1.5;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;
            // The left inset of 50 separates the address-book button from the IP field.
            gbc.insets = new Insets(10, 50, 0, 10);
            ((GridBagLayout)getLayout()).setConstraints(btnAddressBook, gbc);
            add(btnAddressBook);

        gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.gridwidth = 3;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;
            // Zero side insets let the device table run edge to edge, below a larger top gap of
            // 20.
            gbc.insets = new Insets(20, 0, 0, 0);
            ((GridBagLayout)getLayout()).setConstraints(jtLogoTable, gbc);
            add(jtLogoTable);

        lbInterface.getAccessibleContext().setAccessibleName(LWEI18N.getInstance().getProperty("i18n.ConnectionPanel.lbInterface.AccessibleContext.accessibleName", "Interface")); // NOI18N
        lbRemoteIP.getAccessibleContext().setAccessibleName(LWEI18N.getInstance().getProperty("i18n.ConnectionPanel.lbRemoteIP.AccessibleContext.accessibleName", "Target IP Address")); // NOI18N
    }

    private class AddressBookActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The address book is opened for whichever adapter is currently selected, which is
			// null when the combo is empty.
			AddressBookPanel panel = new AddressBookPanel(getNIC());
			panel.setTablePanelSize(new Dimension(576, 250));
			
			DialogDescriptor dialog = new LWEDialogDescriptor(panel,
					LWEI18N.getInstance().getProperty("addressbook.panel.title", "Select IP address"),
					true,
					DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION,
					DialogDescriptor.BOTTOM_ALIGN,
					null,
					null);

			// notify blocks until the modal dialog closes and returns the option the user chose.
			Object result = DialogDisplayer.getDefault().notify(dialog);
			// Only OK copies an address back; Cancel or closing the window leaves the IP field
			// unchanged.
			if (null!=result && DialogDescriptor.OK_OPTION == result) {
				IPConfig ipConfig = panel.getSelectedIPConfig();
				tfRemoteIP.setIP(ipConfig.ip);
			}
		}
    }
}
