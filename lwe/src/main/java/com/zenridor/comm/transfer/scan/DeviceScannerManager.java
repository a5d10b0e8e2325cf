/*
 * Chooses a local address for device scanning and runs one scan round with it. getBindHostname
 * prefers the first address the adapter info returns and falls back to the local host address;
 * scan passes that address to a DeviceScanner, sends a datagram, then collects the replies once.
 */
package com.zenridor.comm.transfer.scan;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.openide.util.Exceptions;

public class DeviceScannerManager
{
    private NetworkAdapterInfoBase networkAdapterInfo;

    public DeviceScannerManager(NetworkAdapterInfoBase networkAdapterInfo)
    {
        this.networkAdapterInfo = networkAdapterInfo;
    }

    public String getBindHostname()
    {
        List<String> list_ipaddrs = null;
        try
        {
            if (null != networkAdapterInfo)
            {
                list_ipaddrs = networkAdapterInfo.getIpaddrs(true);

                if (list_ipaddrs.size() > 0)
                {
                    return list_ipaddrs.get(0);
                }
            }
        }
        catch (IOException e)
        {
            Exceptions.printStackTrace(e);
        }
        // Reached when there is no adapter info, it lists no addresses, or listing them throws;
        // null is returned if the local host cannot be resolved.
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException e)
        {
            Exceptions.printStackTrace(e);
            return null;
        }
    }

    public List<DeviceInfo> scan()
    {
        DeviceScanner ds = new DeviceScanner(getBindHostname(), false);
        ds.sendDatagram();
        return ds.receiveDatagramForOneTime();
    }
}
