/*
 * Holds one network adapter's index, name, MAC address, gateway, DHCP flag and two position-paired
 * lists of addresses and masks. It keeps a reference to an INetworkAdapterUtil, which refills
 * these fields in place. getAddrs, and getIpaddrs when asked, call updateAdaptersInfo(this) before
 * reading, so those calls return current data while the other getters return whatever was last
 * stored.
 */
package com.zenridor.comm.transfer.dipmgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class NetworkAdapterInfoBase {
    protected int index;
    protected String name;              // network card name
    protected List<String> ipaddrs = new ArrayList<String>();            // ip addresses attached to the adapter, do not sort the list.
    protected List<String> netmasks = new ArrayList<String>();            // netmask for each ip address, do not sort this list or its pairing with the ip address list is lost.
    protected String gateway;           // gateway of the adapter
    protected boolean dhcpEnabled;   // if dhcp opened
    protected String macaddr;           // adapter physical address 
    protected INetworkAdapterUtil nau;
    
    public NetworkAdapterInfoBase(INetworkAdapterUtil nau){
        this.nau = nau;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list field itself; with updateB4Get false, no refresh happens and the last
     * stored addresses are returned.
     */
    public List<String> getIpaddrs(boolean updateB4Get) throws IOException {
        if(updateB4Get){
            nau.updateAdaptersInfo(this);
        }
        return ipaddrs;
    }
    
    public void setIpaddrs(List<String> ipaddrs) {
        this.ipaddrs = ipaddrs;
    }

    public List<String[]> getAddrs() throws IOException {
        nau.updateAdaptersInfo(this);
        List<String[]> addrs = new ArrayList<String[]>();
        for(int i = 0; i < ipaddrs.size(); i++){
            String[] ipmskPair = new String[2];
            ipmskPair[0] = ipaddrs.get(i);
            ipmskPair[1] = netmasks.get(i);
            addrs.add(ipmskPair);
        }
        return addrs;
    }
    
    public List<String> getNetmasks() {
        return netmasks;
    }

    /**
     * Replacing either list alone can break its positional pairing with the other.
     */
    public void setNetmasks(List<String> netmasks) {
        this.netmasks = netmasks;
    }

    public boolean isDhcpEnabled() {
        return dhcpEnabled;
    }

    public void setDhcpEnabled(boolean dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public void setMacaddr(String macaddr) {
        this.macaddr = macaddr;
    }

    @Override
    public String toString() {
        // The adapter's name is its string form.
        return this.name;
    }
}
