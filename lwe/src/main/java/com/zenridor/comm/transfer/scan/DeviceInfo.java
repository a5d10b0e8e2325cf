package com.zenridor.comm.transfer.scan;

import java.util.Properties;

/**
 * One device that answered a scan. The reply is text of "key=value" lines: name, ip, mask and
 * mac; a missing line leaves "".
 */
public class DeviceInfo
{
    private final Properties values = new Properties();

    public DeviceInfo(String reply)
    {
        for (String line : reply.split("\n"))
        {
            int split = line.indexOf('=');
            if (split > 0)
            {
                values.setProperty(line.substring(0, split).trim(), line.substring(split + 1).trim());
            }
        }
    }

    public String getName()
    {
        return values.getProperty("name", "");
    }

    public String getIpAddress()
    {
        return values.getProperty("ip", "");
    }

    public String getNetMask()
    {
        return values.getProperty("mask", "");
    }

    public String getMacAddress()
    {
        return values.getProperty("mac", "");
    }
}
