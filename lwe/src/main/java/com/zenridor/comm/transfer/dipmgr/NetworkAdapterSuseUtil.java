/*
 * Lists the host's active IPv4 network adapters on Linux and adds extra addresses to them.
 * Adapters come from enumerating NetworkInterface, skipping loopback, point-to-point, virtual and
 * down interfaces. Each adapter gets its IPv4 addresses, masks derived from prefix lengths and a
 * lowercase colon-separated MAC. A second pass then reads its DHCP flag from a sysconfig ifcfg
 * file and its gateway from /proc/net/route. Adding an address first probes that address over the
 * adapter's interface, then runs ifconfig and maps its error text to result codes.
 */
package com.zenridor.comm.transfer.dipmgr;

import com.zenridor.common.LWEI18N;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.openide.util.Exceptions;

public class NetworkAdapterSuseUtil implements INetworkAdapterUtil {
    
    /**
     * Returns the adapters gathered so far even when a step fails: an IOException from enumeration
     * or MAC reading is reported through the I18N error message and the partial list comes back,
     * possibly without DHCP flags and gateways.
     */
    @Override
    public List<NetworkAdapterInfoBase> getAllAdaptersInfo() {
        List<NetworkAdapterInfoBase> listAdapters = new ArrayList<NetworkAdapterInfoBase>();
        try {
            Enumeration<NetworkInterface> enu_interfaces = NetworkInterface.getNetworkInterfaces();
            while (enu_interfaces.hasMoreElements()) {
                NetworkInterface ni = enu_interfaces.nextElement();
                if (ni.isLoopback() || ni.isPointToPoint() || ni.isVirtual()) {
                    continue;
                }

                if (!ni.isUp()) {   //only adapters that are up are returned.
                    continue;
                }
                
                LinuxNetworkAdapterInfo nai = new LinuxNetworkAdapterInfo(this);
                nai.setName(ni.getDisplayName());
                nai.setNi(ni);

                List<InterfaceAddress> list_interfaceaddress = ni.getInterfaceAddresses();
                List<String> list_ipv4Address = new ArrayList<String>();
                List<String> list_ipv4Masks = new ArrayList<String>();
                // Addresses and masks are appended in pairs, so index n of the netmask list
                // belongs to index n of the address list; IPv6 entries are left out of both.
                for (int i = 0; i < list_interfaceaddress.size(); i++) {
                    InetAddress address = list_interfaceaddress.get(i).getAddress();
                    if (address instanceof Inet4Address) {
                        list_ipv4Address.add(address.getHostAddress());
                        list_ipv4Masks.add(parseMaskAddr(list_interfaceaddress.get(i)));
                    }
                }
                nai.setIpaddrs(list_ipv4Address);
                nai.setNetmasks(list_ipv4Masks);
                
                nai.setMacaddr(readMacAddress(ni));
                
                listAdapters.add(nai);
            }
            
            // Runs after enumeration because it needs each macaddr already set. An
            // UnsupportedOperationException from readGW is not caught here and leaves this method.
            updateDHCPAndGWAddr(listAdapters);
            
        } catch (IOException e) {
            Exceptions.printStackTrace(new Exception(LWEI18N.getInstance().getProperty("i18n.NetworkAdapterSuseUtil.Network.Error", "Retrieve network interface card (NIC) information error detected.")));
        }
        

        return listAdapters;
    }

    /**
     * Builds a dotted mask from the prefix length by shifting an all-ones int left by the number
     * of host bits and printing each byte, high to low; for a /24 the shift is 8, giving
     * 0xFFFFFF00, which prints as 255.255.255.0.
     */
    private String parseMaskAddr(InterfaceAddress ia) {
        int networkPrefixLen = ia.getNetworkPrefixLength();
        int maskVal = 0xFFFFFFFF << (32 - networkPrefixLen);
        StringBuilder sb = new StringBuilder();
        // The & 0xFF keeps each printed octet in 0..255, because the arithmetic right shift of a
        // negative mask fills the upper bits with ones.
        sb.append((maskVal >> 24) & 0xFF).append(".");
        sb.append((maskVal >> 16) & 0xFF).append(".");
        sb.append((maskVal >> 8) & 0xFF).append(".");
        sb.append(maskVal & 0xFF);
        return sb.toString();
    }

    /**
     * Formats the hardware address as two hex digits per byte joined by colons, so bytes 0x00,
     * 0x1A, 0xFF become 00:1a:ff; readDHCPStatus also uses this string in the ifcfg-eth-id- and
     * ifcfg-wlan-id- file names.
     */
    private String readMacAddress(NetworkInterface ni) throws IOException {
        byte[] macaddr = ni.getHardwareAddress();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < macaddr.length; i++) {
            if (i != 0) {
                sb.append(":");
            }
            // Masking with 0xFF turns a negative byte such as -1 into 255 instead of the
            // sign-extended ffffffff.
            String hex = Integer.toHexString(macaddr[i] & 0x000000FF);
            // Single-digit values get a leading zero, so 0x0A prints as 0a rather than a.
            sb.append(hex.length() == 1 ? "0" + hex : hex);
        }

        return sb.toString().toLowerCase();
    }
    
    /**
     * Fills DHCP state and gateway for each adapter. The MAC must already be set, since
     * readDHCPStatus may build the file name from it. An adapter without a cfg file keeps DHCP off.
     */
    private void updateDHCPAndGWAddr(List<NetworkAdapterInfoBase> listAdapters) throws IOException {
        for (int i = 0; i < listAdapters.size(); i ++) {
            System.out.println(listAdapters.get(i).name + " -- mac:" + listAdapters.get(i).macaddr );
            boolean isDhcp = false;
            try {
                // Only readDHCPStatus failures are caught here, and their message is printed to
                // standard output.
                isDhcp = readDHCPStatus(listAdapters.get(i).name, listAdapters.get(i).macaddr);
            } catch (UnsupportedOperationException e) {
                System.out.println(e.getMessage());
            }
            listAdapters.get(i).setDhcpEnabled(isDhcp);
            // readGW is called outside the try, so a missing /proc/net/route stops the loop and
            // later adapters get neither DHCP flag nor gateway.
            String gw = readGW(listAdapters.get(i).name);
            listAdapters.get(i).setGateway(gw);
        }
    }

    /**
     * reads the bootproto setting from the "/etc/sysconfig/network/ifcfg-" file of the adapter.
     *
     * @return true if the adapter is configured for dhcp
     * @throws UnsupportedOperationException if no matching cfg file exists
     */
    protected boolean readDHCPStatus(String adaptername, String macaddr) throws UnsupportedOperationException {
        boolean useDhcp = false;
        // First choice is the file named after the adapter itself, for example
        // /etc/sysconfig/network/ifcfg-eth0.
        String filename = "/etc/sysconfig/network/ifcfg-" + adaptername;
        File cfgFile = new File(filename);
        if (!cfgFile.exists()) {
            String adaptertype = null;
            // The fallback name joins the adapter type with the MAC, so eth0 with MAC
            // 00:1a:2b:3c:4d:5e looks for ifcfg-eth-id-00:1a:2b:3c:4d:5e; the type prefix test
            // ignores case.
            if (adaptername.toLowerCase().startsWith("eth")) {
                adaptertype = "eth";
            } else if (adaptername.toLowerCase().startsWith("wlan")) {
                adaptertype = "wlan";
            }

            // Names starting with neither eth nor wlan cannot use the fallback and fail at once.
            if (adaptertype == null) {
                throw new UnsupportedOperationException(LWEI18N.getInstance().getProperty("i18n.UnsupportedOperationException.Adapter", "adapter type is not support"));
            }

            filename = "/etc/sysconfig/network/ifcfg-" + adaptertype + "-id-" + macaddr;
            cfgFile = new File(filename);
            if (!cfgFile.exists()) {
                throw new UnsupportedOperationException(LWEI18N.getInstance().getProperty("i18n.UnsupportedOperationException.CFG.Format", "cfg script file format is not support"));
            }
        }

        // Read failures are swallowed, so an unreadable file reports DHCP off, as does a file with
        // no matching bootproto line.
        try {
            FileReader fr = new FileReader(cfgFile);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lowercasing lets BOOTPROTO='DHCP' match too, and because the test uses contains,
                // values such as 'dhcp4' also count; the first match ends the scan.
                line = line.toLowerCase();
                if (line.startsWith("bootproto") && line.contains("dhcp")) {
                    //bootproto='dhcp'
                    useDhcp = true;
                    break;
                }
            }

            br.close();
            fr.close();
        } catch (IOException e) {
        }

        return useDhcp;
    }

    /**
     * reads the gateway of the adapter from the "/proc/net/route" file.
     *
     * @return the gateway address, "0.0.0.0" if none is found
     * @throws UnsupportedOperationException if the route file does not exist
     */
    protected String readGW(String adaptername) throws UnsupportedOperationException {
        // Returned unchanged when no row for the adapter is found or the file cannot be read.
        String gw = "0.0.0.0";

        File routefile = new File("/proc/net/route");
        if (!routefile.exists()) {
            throw new UnsupportedOperationException();
        }

        try {
            FileReader fr = new FileReader(routefile);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            while ((line = br.readLine()) != null) {
                line = line.toLowerCase();
                // Lowercasing both sides makes the name match case-insensitive, and the trailing
                // tab stops eth1 from matching rows of eth10.
                if (!line.startsWith(adaptername.toLowerCase() + "\t")) {
                    continue;
                }

                String[] substrs = line.split("\t");
                // Column 1 is the destination and column 2 the gateway; rows of any other width
                // are skipped rather than read at the wrong column.
                if (substrs.length != 11) {
                    continue;
                }

                // Each matching row overwrites gw, so if the adapter has no default route the
                // gateway of its last row is returned.
                gw = inet_ntop(substrs[2]);

                if (inet_ntop(substrs[1]).equals("0.0.0.0")) {
                    break;
                }
            }

            br.close();
            fr.close();
        } catch (IOException e) {
        }

        return gw;
    }

    /**
     * converts a hex ip string from "/proc/net/route" to a standard dotted string.
     *
     * @param s
     * @return
     */
    private String inet_ntop(String s) {
        // Anything but exactly eight hex digits yields 0.0.0.0.
        if (s.length() != 8) {
            return "0.0.0.0";
        }

        StringBuffer sb = new StringBuffer();
        // Byte pairs are emitted last pair first, so 0102A8C0 becomes C0.A8.02.01, that is
        // 192.168.2.1.
        sb.append(Integer.parseInt(s.substring(6), 16));
        sb.append(".");
        sb.append(Integer.parseInt(s.substring(4, 6), 16));
        sb.append(".");
        sb.append(Integer.parseInt(s.substring(2, 4), 16));
        sb.append(".");
        sb.append(Integer.parseInt(s.substring(0, 2), 16));
        return sb.toString();
    }

    protected String[] getCommandToAddAdapterAddress(final NetworkAdapterInfoBase nai, String ipaddr, String netmask) {
        final String adaptername = nai.getName();

        String[] cmds = new String[6];
        cmds[0] = "/sbin/ifconfig";
        cmds[1] = adaptername;
        cmds[2] = "add";
        cmds[3] = ipaddr;
        cmds[4] = "netmask";
        cmds[5] = netmask;

        return cmds;
    }

    @Override
    public int[] addAdapterAddress(final NetworkAdapterInfoBase nai,String ipaddr, String netmask) throws ExceptionAlreadyHandledException {
        // Only result[0] carries a code here; result[1] is never set and stays 0, and OP_ERROR
        // remains when exec or waitFor throws.
        int[] result = new int[2];
        result[0] = OP_ERROR;
        
        // A true probe result stops before any command runs, and checkIpAddrExist also returns
        // true on probe errors such as an unknown host.
        if (checkIpAddrExist(nai,ipaddr)) {
            result[0] = ERROR_IP_EXIST;
            return result;
        }
        
        String cmds[] = getCommandToAddAdapterAddress(nai, ipaddr, netmask);
        
        try {
            Process process = Runtime.getRuntime().exec(cmds);
            int exitCode = process.waitFor();
            // A non-zero exit is classified by the stderr text, which is read only after the
            // process has ended.
            if (exitCode != 0) {
                InputStream is = process.getErrorStream();
                byte[] buf = new byte[1024];
                int read = 0;
                StringBuilder errSb = new StringBuilder();
                while ((read = is.read(buf, 0, buf.length)) != -1) {
                    errSb.append(new String(buf, 0, read));
                }
                if (errSb.toString().trim().equals("")) { //no error output is treated as success.
                    result[0] = NO_ERROR;
                    return result;
                }
                String err = errSb.toString().toLowerCase().trim();
                // Any of these three phrases maps to ERROR_DEV_NOT_EXIST, and 'permission denied'
                // maps to code 6, for the caller to pass to processErrorCode.
                if (err.contains("device not found") || err.contains("no such device") || err.contains("not exist")) {
                    result[0] = ERROR_DEV_NOT_EXIST;
                    return result;
                } else if (err.contains("permission denied")) {
                    result[0] = 6;
                    return result;
                }
                is.close();
                // Error text matching none of the phrases ends in ExceptionAlreadyHandledException
                // instead of a result code.
                throw new ExceptionAlreadyHandledException();
            } else {
                // On success stderr is still drained and printed to standard output.
                InputStream is = process.getErrorStream();
                byte[] buf = new byte[1024];
                int read = 0;
                StringBuilder msgs = new StringBuilder();
                while ((read = is.read(buf, 0, buf.length)) != -1) {
                    msgs.append(new String(buf, 0, read));
                }
                System.out.println(msgs);
                result[0] = NO_ERROR;
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();            
        } catch (InterruptedException e) {
            e.printStackTrace();            
        }
        
        return result;
    }

    
    
    
    /**
     * checks whether the destination ip already answers on the adapter's interface.
     */
    protected static boolean checkIpAddrExist(NetworkAdapterInfoBase srcNai, String dstIp) {
        // Starts true, so an UnknownHostException or an IOException that is not a SocketException
        // counts as the address being in use; only no reply or a SocketException gives false.
        boolean result = true;
        int timeout = 3000;
        try {
            
            InetAddress inetAddr = InetAddress.getByName(dstIp);
            // The probe goes out through the adapter's own interface with TTL 0, which InetAddress
            // treats as its default, and waits up to 3000 ms; srcNai must be a
            // LinuxNetworkAdapterInfo or the cast throws.
            boolean isReachable = inetAddr.isReachable(((LinuxNetworkAdapterInfo)srcNai).getNi(),0,timeout);
            if (!isReachable) {
                result = false;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            if(e instanceof SocketException){
                result = false;
            }
        }
        return result;
    }
    
    
    
    @Override
    public void processErrorCode(int errorCode) {
        // Codes without a case keep this generic text with the number appended, for example
        // 'Internal error 42'.
        String errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Error.InternalError", "Internal error") + " " + errorCode;
        switch (errorCode) {
            case ERROR_FILE_NOT_FOUND:
                errText = LWEI18N.getInstance().getProperty("i18n.NetworkAdapterWindowsUtil.Native.Error.EnvChanged", "env changes are detected.");
                break;
            case ERROR_ACCESS_DENIED:
            // Access denied and invalid handle share the admin-rights message.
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
        // The message is logged through the openide Exceptions utility, not thrown, so the caller
        // carries on after this call.
        Exceptions.printStackTrace(new Exception(errText));
    }

    /**
     * Re-enumerates the interfaces and finds the stored one by display name, so the current state
     * is read, not the state at listing time; true only if it is up and not loopback,
     * point-to-point or virtual, false if missing or on a SocketException.
     */
    @Override
    public boolean checkNIAvailable(NetworkAdapterInfoBase nai) {
        java.net.NetworkInterface ni = ((LinuxNetworkAdapterInfo)nai).getNi();
        try {
            Enumeration<NetworkInterface> enu_interfaces = NetworkInterface.getNetworkInterfaces();
            while (enu_interfaces.hasMoreElements()) {
                NetworkInterface tmp_ni = enu_interfaces.nextElement();
                if (tmp_ni.getDisplayName().equals(ni.getDisplayName())) {
                    if (tmp_ni.isLoopback() || tmp_ni.isPointToPoint() || tmp_ni.isVirtual()) {
                        return false;
                    }

                    if (tmp_ni.isUp()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (SocketException e) {
        }

        return false;
    }

    /**
     * Refreshes one record in place from the live interface with the same display name; if none
     * matches, or that interface is down or filtered out, the record keeps its old values.
     */
    @Override
    public void updateAdaptersInfo(NetworkAdapterInfoBase nai) throws IOException {
        try {
            Enumeration<NetworkInterface> enu_interfaces = NetworkInterface.getNetworkInterfaces();
            while (enu_interfaces.hasMoreElements()) {
                NetworkInterface ni = enu_interfaces.nextElement();
                if (!ni.getDisplayName().equals(nai.name) || ni.isLoopback() || ni.isPointToPoint() || ni.isVirtual() || !ni.isUp()) {
                    continue;
                }

                List<InterfaceAddress> list_interfaceaddress = ni.getInterfaceAddresses();
                // The lists are cleared before refilling so that removed addresses disappear, and
                // they are refilled in address and mask pairs.
                nai.ipaddrs.clear();
                nai.netmasks.clear();
                for (InterfaceAddress ia : list_interfaceaddress) {
                    if (ia.getAddress() instanceof Inet4Address) {
                        nai.ipaddrs.add(ia.getAddress().getHostAddress());
                        nai.netmasks.add(parseMaskAddr(ia));
                    }
                }
                
                nai.macaddr = readMacAddress(ni);
                // If readDHCPStatus or readGW throws here, the catch below prints it, leaving the
                // fields set before the failing call refreshed and the rest unchanged.
                nai.dhcpEnabled = readDHCPStatus(nai.name, nai.macaddr);
                nai.gateway = readGW(nai.name);
                
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linux adapter record that also holds the NetworkInterface it was read from, set during
     * enumeration and read back through casts in checkIpAddrExist and checkNIAvailable.
     */
    public static class LinuxNetworkAdapterInfo extends NetworkAdapterInfoBase {
        protected NetworkInterface ni;
        
        public LinuxNetworkAdapterInfo(INetworkAdapterUtil nau) {
            super(nau);
        }

        public NetworkInterface getNi() {
            return ni;
        }

        public void setNi(NetworkInterface ni) {
            this.ni = ni;
        }
    }
}
