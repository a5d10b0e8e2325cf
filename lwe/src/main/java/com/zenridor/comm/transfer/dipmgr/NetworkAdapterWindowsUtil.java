/*
 * Lists Windows network adapters and adds IP addresses to them. Adapter data comes from running
 * the bundled readip.vbs through cscript, with no argument for a full listing and with an adapter
 * name when checking or refreshing one. The output is parsed line by line: beginrow and endrow
 * frame each adapter, and key-prefixed lines fill its fields. Adding an address goes through the
 * ConnectionManager service, which finds the interface index from the adapter's MAC and returns
 * two numeric strings. Error codes map to localized messages logged through the openide Exceptions
 * utility.
 */
package com.zenridor.comm.transfer.dipmgr;

import com.zenridor.common.LWEI18N;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

import sun.net.util.IPAddressUtil;

public class NetworkAdapterWindowsUtil implements INetworkAdapterUtil {

    /**
     * An IOException is reported and the list is returned as it stands, empty if cscript could not
     * even start.
     */
    @Override
    public List<NetworkAdapterInfoBase> getAllAdaptersInfo() {
        List<NetworkAdapterInfoBase> listAdapters = new ArrayList<NetworkAdapterInfoBase>();
        try {
            getAllAdaptersInfo(listAdapters);
        } catch (IOException e) {
            Exceptions.printStackTrace(new Exception(LWEI18N.getInstance().getProperty("i18n.NetworkAdapterSuseUtil.Network.Error", "Retrieve network interface card (NIC) information error detected.")));
        }

        return listAdapters;

    }

    @Override
    public int[] addAdapterAddress(NetworkAdapterInfoBase nai, String ipaddr, String netmask) throws Exception {
        ConnectionManager.getInstance().startService();
        // The interface index is looked up from the MAC that parseIPString stored for this record.
        int ifIndex = ConnectionManager.getInstance().queryIfIndex(nai.getMacaddr());
        System.out.println("ifIndex:" + ifIndex);

        String[] addipRetStrs = ConnectionManager.getInstance().addIPAddress(ifIndex, ipaddr, netmask);
        System.out.println("addipRet:" + addipRetStrs[0] + "---" + addipRetStrs[1]);
        // endRequest and stopService run only when queryIfIndex and addIPAddress return normally.
        ConnectionManager.getInstance().endRequest();
        ConnectionManager.getInstance().stopService();

        int[] addipRet = new int[2];
        // Both strings are trimmed and parsed as the result pair, so non-numeric text raises
        // NumberFormatException to the caller.
        addipRet[0] = Integer.parseInt(addipRetStrs[0].trim());
        addipRet[1] = Integer.parseInt(addipRetStrs[1].trim());

        return addipRet;
    }

    @Override
    public void processErrorCode(int errorCode) {
        // Same mapping as NetworkAdapterSuseUtil.processErrorCode: codes without a case keep the
        // generic 'Internal error' text with the number appended.
        String errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Error.InternalError", "Internal error") + " " + errorCode;
        switch (errorCode) {
            case ERROR_FILE_NOT_FOUND:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.EnvChanged", "env changes are detected.");
                break;
            case ERROR_ACCESS_DENIED:
            case ERROR_INVALID_HANDLE:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.Admin", "No admin right to add ip.");
                break;
            case ERROR_NOTENOUGHMEM:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.NoMem", "Not enough memory in native C code.");
                break;
            case ERROR_DEV_NOT_EXIST:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.InvalidAdapter", "network adapter is invalid");
                break;
            case ERROR_ADAP_HDW_ERR:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.NotConnect", "Cable not pluged or networkcard error.");
                break;
            case ERROR_IP_EXIST:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.DupIpAdd", "duplicate IP");
                break;
        }
        Exceptions.printStackTrace(new Exception(errText));
    }

    private File getScriptFile() {
        // Locates readip.vbs among the module's installed files, using this package's name as the
        // code name base; false asks for the non-localized file.
        return InstalledFileLocator.getDefault().locate("modules/ext/scripts/readip.vbs", this.getClass().getPackage().getName(), false);
    }

    /**
     * The adapter counts as available unless the script is missing, running it throws IOException,
     * or an output line starts with 'no record'; a non-zero exit or an interrupt leaves it true.
     */
    @Override
    public boolean checkNIAvailable(NetworkAdapterInfoBase nai) {
        boolean available = true;
        File script = getScriptFile();
        if (script.exists()) {
            String path = script.getAbsolutePath();
            BufferedReader br = null;
            String[] cmds = new String[3];
            cmds[0] = "cscript";
            cmds[1] = path;
            cmds[2] = nai.getName();
            try {
                Process process = Runtime.getRuntime().exec(cmds);
                String line = null;
                if (process.waitFor() == 0) {
                    br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        if (line.startsWith("no record")) {
                            available = false;
                            break;
                        }
                    }
                }

            } catch (InterruptedException e) {
            } catch (IOException e) {
                e.printStackTrace();
                available = false;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }

        } else {
            available = false;
        }

        return available;
    }

    /**
     * A missing script or a non-zero exit adds nothing; the lines beginrow, Index: 7, Description:
     * Adapter, endrow yield one record with index 7 and name Adapter.
     */
    private void getAllAdaptersInfo(List<NetworkAdapterInfoBase> listAdapters) throws IOException {
        File script = getScriptFile();
        if (!script.exists()) {
            return;
        }

        String path = script.getAbsolutePath();
        String[] cmds = new String[2];
        cmds[0] = "cscript";
        cmds[1] = path;
        Process process = Runtime.getRuntime().exec(cmds);
        BufferedReader br = null;
        try {
            // The output is read before waiting, so a long one cannot fill the pipe.
            byte[] output = process.getInputStream().readAllBytes();
            if (process.waitFor() == 0) {
                br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(output)));
                String line = null;
                NetworkAdapterInfoBase nai = null;
                while ((line = br.readLine()) != null) {

                    // Each beginrow starts a fresh record and each endrow appends the current one,
                    // so every other line fills the record opened last.
                    if (line.startsWith("beginrow")) {
                        nai = new WindowsNetworkAdapterInfo(this);
                    } else if (line.startsWith("endrow")) {
                        listAdapters.add(nai);
                    } else {
                        parseIPString(nai, line);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                br.close();
            }
        }


    }

    /**
     * Runs the script for this adapter's name and parses each output line into the record; a 'no
     * record' line ends in an IOException to the caller, by which time earlier lines may already
     * have changed fields.
     */
    @Override
    public void updateAdaptersInfo(NetworkAdapterInfoBase nai) throws IOException {
        File script = getScriptFile();
        if (!script.exists()) {
            return;
        }

        String path = script.getAbsolutePath();
        String[] cmds = new String[3];
        cmds[0] = "cscript";
        cmds[1] = path;
        cmds[2] = nai.getName();
        Process process = Runtime.getRuntime().exec(cmds);
        BufferedReader br = null;
        try {
            // A non-zero exit leaves the record unchanged.
            if (process.waitFor() == 0) {
                br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("no record")) {
                        br.close();
                        throw new IOException();
                    } else {
                        parseIPString(nai, line);
                    }
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                br.close();
            }
        }


    }

    /**
     * Dispatches on the key prefix; for Index, Description and DHCPEnabled the value is the text
     * between the first and second colon, so 'Description: Net: 1' sets the name to Net.
     */
    private void parseIPString(NetworkAdapterInfoBase nai, String line) {
        if (line.startsWith("Index")) {
            nai.index = Integer.parseInt(line.split(":")[1].trim());
        } else if (line.startsWith("Description")) {
            nai.name = line.split(":")[1].trim();
        } else if (line.startsWith("DHCPEnabled")) {
            // Boolean.parseBoolean gives true only for 'true' in any letter case, so any other
            // value leaves DHCP off.
            nai.dhcpEnabled = Boolean.parseBoolean(line.split(":")[1].trim());
        } else if (line.startsWith("MACAddress")) {
            // Split on ';' rather than ':' so the colons inside the value survive;
            // 'MACAddress;00:1A:2B' gives 00:1A:2B.
            nai.macaddr = line.split(";")[1].trim();
        } else if (line.startsWith("IPAddress")) {
            // The value is everything after the key and its colon, so the colons inside IPv6
            // entries reach splitIPAddresses, which filters them out.
            splitIPAddresses(nai.ipaddrs, line.substring("IPAddress:".length()));
        } else if (line.startsWith("IPSubnet")) {
            splitIPAddresses(nai.netmasks, line.substring("IPSubnet:".length()));
        } else if (line.startsWith("DefaultIPGateway")) {
            String[] ipstrs = line.split(":");
            if (ipstrs.length == 1) {
                nai.gateway = "";
            } else {
                nai.gateway = ipstrs[1].trim().split(",")[0];
            }
        }

    }

    private void splitIPAddresses(List<String> container, String ipStr) {
        container.clear();
        if (ipStr == null || ipStr.trim().equals("")) {
            return;
        }

        String[] ips = ipStr.trim().split(",");
        for (int i = 0; i < ips.length; i++) {
            String[] parts = ips[i].trim().split("\\.");
            // Both the four-part check and the IPv4 literal check must pass; the entry stored is
            // the one produced by the comma split, untrimmed.
            if (parts.length != 4 || !IPAddressUtil.isIPv4LiteralAddress(ips[i])) {
                continue;
            }
            container.add(ips[i]);
        }
    }

    /**
     * Windows adapter record with no fields beyond the base; the private getAllAdaptersInfo
     * creates one for each beginrow.
     */
    public static class WindowsNetworkAdapterInfo extends NetworkAdapterInfoBase {

        public WindowsNetworkAdapterInfo(INetworkAdapterUtil nau) {
            super(nau);
        }
    }
}
