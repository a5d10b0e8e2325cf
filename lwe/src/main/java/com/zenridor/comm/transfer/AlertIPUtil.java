package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.dipmgr.INetworkAdapterUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterSuseUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the adapter into the target's subnet by adding a free address of that subnet to it.
 */
public class AlertIPUtil
{
	/**
	 * Takes the highest address of the target's subnet that nobody answers (neither the target
	 * nor an address the adapter holds) and adds it to the adapter. An empty mask takes the
	 * adapter's first mask.
	 *
	 * @return the added address, or null when no address is free or adding failed; a failure code
	 *         of the add is reported through processErrorCode
	 */
	public static String alterIpAddress(NetworkAdapterInfoBase nai, String remoteIP, String netMask) throws Exception
	{
		INetworkAdapterUtil adapterUtil = NetworkAdapterUtil.getInstance();
		List<String> usedIps = new ArrayList<String>(nai.getIpaddrs(true));
		usedIps.add(remoteIP);
		if ("".equals(netMask) && !nai.getNetmasks().isEmpty())
		{
			netMask = nai.getNetmasks().get(0);
		}
		NetworkInterface ni = nai instanceof NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo
				? ((NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo) nai).getNi()
				: NetworkInterface.getByInetAddress(InetAddress.getByName(usedIps.get(0)));
		String freeIP = IPV4Utils.getInstance().getSubnetInfo(remoteIP, netMask).findFreeIP(ni, usedIps);
		if (freeIP == null || "all".equals(freeIP))
		{
			adapterUtil.processErrorCode(INetworkAdapterUtil.ERROR_IP_EXIST);
			return null;
		}
		int[] result = adapterUtil.addAdapterAddress(nai, freeIP, netMask);
		if (result[0] != INetworkAdapterUtil.NO_ERROR)
		{
			adapterUtil.processErrorCode(result[0]);
			return null;
		}
		return freeIP;
	}
}
