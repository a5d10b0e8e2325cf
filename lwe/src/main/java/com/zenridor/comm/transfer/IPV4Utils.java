/*
 * Converts IPv4 addresses between dotted text and packed 32-bit ints, derives network, broadcast
 * and usable ranges from an address and a netmask, and lists local IPv4 addresses with their
 * broadcast addresses. getSubnetInfo turns a dotted mask into a prefix length, and calculate then
 * stores the address, mask and range in fields of the singleton. The single SubnetInfo object
 * reads those fields, so every caller shares one object that each new calculation overwrites.
 * findFreeIP probes the addresses of that range in parallel, using isReachable or arping depending
 * on the platform, and returns an address that gave no reply.
 */
package com.zenridor.comm.transfer;

import com.sun.jna.Platform;
import com.zenridor.common.LWEI18N;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IPV4子网工具类
 *
 */
public class IPV4Utils {

    /**
     * Four dotted groups of one to three digits, plus an optional "/n" that makes groups 5 and 6,
     * with group 6 holding the prefix length. Values above 255 match. formatToInt keeps only their
     * low 8 bits, so 300 becomes 44.
     */
    private static final String IP_ADDRESS = "(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})";
    private static final String MASK = "(/(\\d{1,3})|)";
    private static final String REGEX = IP_ADDRESS + MASK;
    private static final Pattern ADDRESS_PATTERN = Pattern.compile(REGEX);
    /**
     * Number of bits in an IP address.
     */
    private static final int BITS_NUMBER = 32;
    /**
     * Subnet mask value.
     */
    private int fSubnetMask;

    /**
     * Address value.
     */
    private int fIPAddress;
    /**
     * Created lazily by getInstance. Everything in this class that needs subnet state goes through
     * this single instance.
     */
    private static IPV4Utils fInstance;
    /**
     * Information about the subnet.
     */
    private SubnetInfo fSubnetInfo;

    private IPV4Utils() {
    }

    public static IPV4Utils getInstance() {
        if (fInstance == null) {
            fInstance = new IPV4Utils();
        }
        return fInstance;
    }

    /**
     * An inner class, so the mask and address getters read the outer fields at call time, while
     * the network and broadcast addresses are copied in by calculate.
     */
    public final class SubnetInfo {

        /**
         * Network addresses.
         */
        private int fNetworkAddress;

        /**
         * Broadcast address.
         */
        private int fBroadcastAddress;

        /**
         * Default constructor.
         */
        private SubnetInfo() {
        }

        /**
         * @return the lowest usable IP address in this range
         */
        private int low() {
            return (fNetworkAddress + 1);
        }

        /**
         * @return the highest usable IP address in this range
         */
        private int high() {
            return (fBroadcastAddress - 1);
        }

        /**
         * @param address an IP address
         * @return true if the specified address is an usable address, else otherwise.
         */
        public boolean isInRange(String address) {
            return isInRange(formatToInt(address));
        }

        /**
         * @param address an IP address
         * @return true if the specified address is an usable address, else otherwise.
         */
        private boolean isInRange(int address) {
            int diff = address - low();
            return diff >= 0 && diff <= (high() - low());
        }

        /**
         * @return the network broadcast address
         */
        public String getBroadcastAddress() {
            return formatToString(fBroadcastAddress);
        }

        /**
         * Set the broadcast address.
         */
        public void setBroadcastAddress(int fBroadcastAddress) {
            this.fBroadcastAddress = fBroadcastAddress;
        }

        /**
         * @return the network address
         */
        public String getNetworkAddress() {
            return formatToString(fNetworkAddress);
        }

        /**
         * Set the network address.
         */
        public void setNetworkAddress(int fNetworkAddress) {
            this.fNetworkAddress = fNetworkAddress;
        }

        /**
         * @return the netmask
         */
        public String getSubnetMask() {
            return formatToString(fSubnetMask);
        }

        /**
         * @return the address
         */
        public String getAddress() {
            return formatToString(fIPAddress);
        }

        /**
         * @return the lowest usable IP address in this range
         */
        public String getMinAddress() {
            return formatToString(low());
        }

        /**
         * @return the highest usable IP address in this range
         */
        public String getMaxAddress() {
            return formatToString(high());
        }

        /**
         * @return the count of all addresses
         */
        public int getAddressCount() {
            // broadcast minus low equals high minus low plus one, the number of usable addresses.
            // For a /25 that is 126.
            return fBroadcastAddress - low();
        }

        /**
         * @return all the address range
         */
        public String[] getAllAddresses() {
            String[] addresses = new String[getAddressCount()];
            // Fills the array in ascending order from low to high, which matches the size that
            // getAddressCount gives.
            for (int add = low(), j = 0; add <= high(); add++, j++) {
                addresses[j] = formatToString(add);
            }
            return addresses;
        }

        /**
         * Returns the first address found with no reply, "all" when every usable address is in
         * list_usedIps, or null when all probed addresses replied. If nothing free is found and a
         * probe failed with an ExecutionException, the last such exception is thrown. The thread
         * pool grows with the number of probes in one batch.
         */
        public String findFreeIP(NetworkInterface ni, List<String> list_usedIps) throws ExecutionException {
            ExecutionException ex = null;
            String result = null;
            boolean allused = true;
            ExecutorService service = Executors.newCachedThreadPool();
            String[] address = getAllAddresses();
            List<Future<String>> list_futures = new ArrayList<Future<String>>();

            // Walks from the highest usable address down. Addresses in list_usedIps are skipped
            // without a probe.
            for (int i = address.length - 1; i >= 0; i--) {
                if (!list_usedIps.contains(address[i])) {
                    allused = false;
                    Future<String> future = service.submit(new TestHostReachableTask(ni, address[i]));
                    list_futures.add(future);
                }
                // Results are awaited when i is a multiple of 50, index 0 (the last address)
                // included. Each check covers the probes submitted since the previous one.
                if (i % 50 == 0) {
                    // Futures are awaited in submission order, so within a batch the highest free
                    // address wins. The inner break ends only this loop, and the check below then
                    // ends the outer one.
                    for (Future<String> f : list_futures) {
                        try {
                            if ((result = f.get()) != null) {
                                break;
                            }
                        } catch (Exception e) {
                            // Only an ExecutionException is kept, and a later one replaces an
                            // earlier one. Other failures of get are ignored and the next future
                            // is tried.
                            if (e instanceof ExecutionException) {
                                ex = (ExecutionException) e;
                            }
                        }
                    }
                    if (result != null) {
                        // shutdownNow interrupts probes still running in this batch once a free
                        // address is known.
                        service.shutdownNow();
                        break;
                    }
                    list_futures.clear();
                }
            }
            if (!service.isShutdown()) {
                service.shutdownNow();
            }
            if (result == null && ex != null) {
                throw ex;
            }
            if (allused) {
                result = "all";
            }
            return result;
        }
    }

    /**
     * Probes one address and returns its text form when no host answers, or null when one does.
     */
    class TestHostReachableTask implements Callable<String> {

        private NetworkInterface ni;
        private InetAddress address;

        public TestHostReachableTask(NetworkInterface ni, String addr) {
            this.ni = ni;
            try {
                this.address = InetAddress.getByName(addr);
            } catch (UnknownHostException ex) {
            }
        }

        @Override
        public String call() throws Exception {
            String result = null;
            boolean reachable = false;
            // Windows and Mac use InetAddress.isReachable, and Linux runs arping. Any other OS
            // throws, and findFreeIP records that as an ExecutionException.
            if (Platform.isWindows() || Platform.isMac()) {
                reachable = checkAddressExistInWindows();
            } else if (Platform.isLinux()) {
                reachable = checkAddressExistInSuse();
            } else {
                throw new UnsupportedOperationException(LWEI18N.getInstance().getProperty("i18n.UnsupportedOperationException.OS","OS not support:") + Platform.getOSType());
            }

            if (!reachable) {
                result = address.getHostAddress();
            }
            return result;
        }

        public boolean checkAddressExistInSuse() throws IOException, InterruptedException {
            boolean result = true;
            // arping in duplicate-address mode sends three probes on the given interface's name
            // and reports the replies it got.
            String[] cmds = new String[]{"/sbin/arping", "-D", address.getHostAddress(), "-I", ni.getName(), "-c", "3"};

            Process process = Runtime.getRuntime().exec(cmds);
            process.waitFor();
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Only the summary line is examined, such as "Received 0 response(s)". Exactly
                // three tokens with 0 as the second one mean nobody owns the address. Any other
                // output keeps the result true, so the address counts as taken.
                if (!line.contains("Received") || !line.contains("response")) {
                    continue;
                }

                String[] splittedStrArr = line.split(" ");
                if (splittedStrArr.length == 3 && Integer.parseInt(splittedStrArr[1]) == 0) {
                    result = false;
                    break;
                }
            }
            br.close();
            isr.close();
            return result;
        }

        public boolean checkAddressExistInWindows() throws IOException {
            // A TTL of 0 uses the default, and the probe waits up to 3000 ms on this interface.
            return address.isReachable(ni, 0, 3000);
        }
    }

    /**
     * @param ipAddress the IP address
     * @param mask the network mask
     * @return subnet info
     */
    public SubnetInfo getSubnetInfo(String ipAddress, String mask) {
        if (fSubnetInfo == null) {
            fSubnetInfo = new SubnetInfo();
        }

        calculate(toBitNumberFormat(ipAddress, mask));

        return fSubnetInfo;
    }

    /**
     * @param mask an address in CIDR notation
     */
    private void calculate(String mask) {
        Matcher matcher = ADDRESS_PATTERN.matcher(mask);
        if (matcher.matches()) {
            fIPAddress = formatToInt(mask);

            // Group 6 is the digits after the slash. The loop below sets that many bits from the
            // top, so 25 gives 0xFFFFFF80, which is 255.255.255.128.
            int cidrPart = Integer.parseInt(matcher.group(6));
            fSubnetMask = 0;
            for (int j = 0; j < cidrPart; j++) {
                fSubnetMask |= (1 << (BITS_NUMBER - 1 - j));
            }

            fSubnetInfo.setNetworkAddress(fIPAddress & fSubnetMask);

            // (11111111).(11111111).(11110000).(00000000) mask
            // (~11111111).(~11111111).(~11110000).(~00000000)
            // (00000000).(00000000).(00001111).(11111111)
            // broadcast address = network address | ~mask
            fSubnetInfo.setBroadcastAddress((fIPAddress & fSubnetMask) | ~fSubnetMask);
        } else {
            throw new IllegalArgumentException(LWEI18N.getInstance().getProperty("i18n.IllegalArgumentException.Parse","Could not parse") + "[" + mask + "]");
        }
    }



    /**
     * Builds the CIDR notation from an address and a dotted netmask
     * by counting the set bits of the mask.
     *
     * @param addr
     * @param mask
     * @return CIDR
     */
    public String toBitNumberFormat(String addr, String mask) {
        int intMask = formatToInt(mask);

        intMask -= ((intMask >>> 1) & 0x55555555);
        intMask = (intMask & 0x33333333) + ((intMask >>> 2) & 0x33333333);
        intMask = (intMask + (intMask >>> 4)) & 0x0F0F0F0F;
        intMask += (intMask >>> 8);
        intMask += (intMask >>> 16);

        return addr + "/" + (intMask & 0x0000003F);
    }

    /**
     * formatToString intval to x.x.x.x format string
     *
     * @param val 32 bit
     */
    public String formatToString(int val) {
        if (val == 0) {
            return "";
        }
        int octets[] = new int[4];

        // octets[0] takes the top byte. For example 0xCB007123 gives 203, 0, 113 and 35.
        for (int j = 3; j >= 0; j--) {
            octets[j] |= (val >>> 8 * (3 - j)) & 0xff;
        }

        StringBuilder str = new StringBuilder();

        for (int i = 0; i < octets.length; i++) {
            str.append(octets[i]);
            if (i != octets.length - 1) {
                str.append(".");
            }
        }
        return str.toString();
    }

    /**
     * formatToInt format x.x.x.x to interval
     *
     * @param ip
     */
    public int formatToInt(final String ip) {
        if (ip.equals("")) {
            return 0;
        }

        int ret = 0;
        final Matcher matcher = ADDRESS_PATTERN.matcher(ip);

        if (matcher.matches()) {
            int n;
            for (int i = 1; i <= 4; i++) {
                n = Integer.parseInt(matcher.group(i));
                // The first group goes to bits 24 to 31 and the last to bits 0 to 7. The result is
                // the inverse of formatToString.
                ret |= (n & 0xff) << 8 * (4 - i);
            }
            return ret;
        } else {
            throw new IllegalArgumentException(LWEI18N.getInstance().getProperty("i18n.IllegalArgumentException.Parse","Could not parse") + "[" + ip + "]");
        }
    }

    public static void main(String[] args) {
        final SubnetInfo subnetInfo = getInstance().getSubnetInfo("203.0.113.35", "255.255.255.128");
        System.out.println("Address:" + subnetInfo.getAddress());
        System.out.println("Netmask:" + subnetInfo.getSubnetMask());
        System.out.println("NetworkAddress:" + subnetInfo.getNetworkAddress());
        System.out.println("BroadcastAddress:" + subnetInfo.getBroadcastAddress());
        System.out.println("HighAddress:" + subnetInfo.getMaxAddress());
        System.out.println("LowAddress:" + subnetInfo.getMinAddress());
        System.out.println("Address Count:" + subnetInfo.getAddressCount());
        String[] address = subnetInfo.getAllAddresses();
        for (int i = 0; i < address.length; i++) {
            System.out.print(address[i] + "    ");
            if ((i + 1) % 5 == 0) {
                System.out.println();
            }
        }
        System.out.println(System.getProperty("os.name"));

        try {
            Hashtable<String, String> table = getInstance().getOSIPAndBroadcastAdd();
            Enumeration ips = table.keys();
            while (ips.hasMoreElements()) {
                Object ip = ips.nextElement();
                System.out.println(ip + " broadcast " + table.get(ip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every IPv4 address of every interface with a dotted mask built from its prefix
     * length. A repeated address keeps its last mask. Each broadcast is read right after its own
     * getSubnetInfo call, because the next call overwrites the shared SubnetInfo.
     */
    private Hashtable<String, String> getWindowIPAndBroadcastAdd()
            throws IOException {

        Hashtable<String, String> ret = new Hashtable<String, String>();
        Hashtable<String, String> subnetInfo = new Hashtable<String, String>();

        String ipaddress = "";
        String mask = "";
        
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface ni = en.nextElement();
            List<InterfaceAddress> ias = ni.getInterfaceAddresses();
            for (InterfaceAddress ia : ias) {
                //ignore ipv6 address
                if (ia.getAddress() instanceof Inet6Address) {
                    continue;
                }
                ipaddress = ia.getAddress().getHostAddress();
                mask = calcMaskByPrefixLength(ia.getNetworkPrefixLength());
                subnetInfo.put(ipaddress, mask);
            }
        }

        Enumeration ipAddressList = subnetInfo.keys();
        while (ipAddressList.hasMoreElements()) {
            ipaddress = (String) ipAddressList.nextElement();
            mask = subnetInfo.get(ipaddress);
            ret.put(ipaddress,
                    IPV4Utils.getInstance().getSubnetInfo(ipaddress, mask).getBroadcastAddress());
        }
        return ret;
    }
    
    private String calcMaskByPrefixLength(int length) {
        // The prefix length becomes the top bits of the mask, so 24 gives 0xFFFFFF00. The loop
        // below takes one byte per part, from the lowest byte into the last slot, and that mask
        // prints as 255.255.255.0.
        int mask = 0xffffffff << (BITS_NUMBER - length);
        int partsNum = 4;
        int bitsOfPart = 8;
        int[] maskParts = new int[partsNum];
        int selector = 0x000000ff;

        for (int i = 0; i < maskParts.length; i++) {
            int pos = maskParts.length - 1 - i;
            maskParts[pos] = (mask >> (i * bitsOfPart)) & selector;
        }

        String result = "";
        result = result + maskParts[0];
        for (int i = 1; i < maskParts.length; i++) {
            result = result + "." + maskParts[i];
        }
        return result;
    }

    private Hashtable<String, String> getMacIPAndBroadcastAdd() throws IOException {
        Hashtable<String, String> ret = new Hashtable<String, String>();

        String bcast = "broadcast";
        BufferedReader bufferedReader = executeCMD("ifconfig");
        String line;

        while ((line = bufferedReader.readLine()) != null) {
            if (line.indexOf(bcast) != -1) {
                // From each ifconfig line that contains "broadcast", the address is the text from
                // the sixth character up to "netmask", trimmed. The broadcast address is the text
                // after "broadcast ".
                ret.put(line.substring(5, line.indexOf("netmask")).trim(),
                        line.substring(line.indexOf(bcast) + bcast.length() + 1).trim());
            }
        }

        if (bufferedReader != null) {
            bufferedReader.close();
            bufferedReader = null;
        }

        return ret;
    }

    private Hashtable<String, String> getLinuxIPAndBroadcastAdd()
            throws IOException {
        Hashtable<String, String> ret = new Hashtable<String, String>();
        String bcast = "broadcast";
        BufferedReader bufferedReader = executeCMD("ifconfig");
        String line;

        while ((line = bufferedReader.readLine()) != null) {
            // "inet 192.0.2.1  netmask 255.255.255.0  broadcast 192.0.2.255": the address lies
            // between "inet " and "netmask", the broadcast follows "broadcast ".
            if (line.indexOf(bcast) != -1) {
                ret.put(line.substring(line.indexOf("inet") + 5, line.indexOf("netmask")).trim(),
                        line.substring(line.indexOf(bcast) + bcast.length() + 1).trim());
            }
        }

        if (bufferedReader != null) {
            bufferedReader.close();
            bufferedReader = null;
        }

        return ret;
    }

    /**
     * The process is not waited for, and its output is read as it arrives. When exec throws, the
     * error is printed and passed on.
     */
    private BufferedReader executeCMD(final String cmd) throws IOException {
        Process p = null;
        InputStreamReader is = null;
        BufferedReader bufferedReader = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            is = new InputStreamReader(p.getInputStream());
            bufferedReader = new BufferedReader(is);

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return bufferedReader;
    }

    /**
     * Maps each local IPv4 address to its broadcast address, depending on the OS.
     */
    public Hashtable<String, String> getOSIPAndBroadcastAdd() throws IOException {
        Hashtable<String, String> ret = new Hashtable<String, String>();
        // Chosen from the first three characters of os.name. Any OS other than Windows, Mac or
        // Linux gets an empty table.
        String os = System.getProperty("os.name").substring(0, 3);
        if (os.equalsIgnoreCase("Win")) {
            ret = getWindowIPAndBroadcastAdd();
        } else if (os.equalsIgnoreCase("Mac")) {
            ret = getMacIPAndBroadcastAdd();
        } else if (os.equalsIgnoreCase("Lin")) {
            ret = getLinuxIPAndBroadcastAdd();
        }
        return ret;
    }

}
