/*
 * Plain holder for one network interface's settings: name, IP address, mask, gateway and MAC
 * address, kept as public strings with no checks on their format.
 */
package com.zenridor.common;

public class IPConfig {

    public String name;
    public String ip;
    public String mask;
    public String gateway;
    public String macaddr;

    public IPConfig() {
        
    }

    public IPConfig(String name, String ip, String mask, String gateway, String macaddr) {
        this.name = name;
        this.ip = ip;
        this.mask = mask;
        this.gateway = gateway;
        this.macaddr = macaddr;
    }

}
