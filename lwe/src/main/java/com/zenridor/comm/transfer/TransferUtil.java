package com.zenridor.comm.transfer;

import com.zenridor.comm.trans.TransmissionChannel;
import com.zenridor.comm.trans.channel.TCPTransmissionChannel;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.dialog.AbstractDataPanel;
import com.zenridor.core.ui.dialog.LWEDialogDescriptor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

/**
 * Util to get transfer object Message dialog
 */
public class TransferUtil
{
	public static final String LWE_ROOT = "webroot";
	/**
	 * The leading colon lets getLFSRemoteAddress append the port directly after the remote
	 * address.
	 */
	public static final String LFS_PORT = ":135";
	public static final String LFS_LWE_DIR = "/dev/sdcard/webroot/";
	public static final String PROJECT_FILE_NAME = "project.udw";
	public static final String LFS_XML_FILE = "file";
	public static final String LFS_XML_DIR = "dir";
	public static final String LFS_XML_PATH = "path";
	public static final String LFS_XML_SIZE = "size";
	public static final String LFS_XML_LASTMODIFIED = "last_modified";
	public static final String LFS_XML_FILE_SEPARATOR = "/";
	public static final String NETBEANS_FILE_SEPARATOR = "/";
	public static final String LFS_HTML_EXTENSION = "lwe";
	public static final String HTML_EXTENSION = "html";

	/**
	 * Wraps the panel in a modal LWEDialogDescriptor offering OK and Cancel with OK as the initial
	 * value, at default alignment, passing null for the last two arguments.
	 */
	public static DialogDescriptor getTransferDesciptior(AbstractDataPanel transferPanel, String title)
	{
		return new LWEDialogDescriptor(transferPanel, title, true,
				DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
	}

    /**
     * Returns the first local address whose network part matches remoteIP. Returns null when none
     * matches, when the address list is null, or when the address and mask lists differ in length.
     */
    public static String getLocalIPAddress(NetworkAdapterInfoBase nai, String remoteIP,String netMask) throws IOException
	{
		String result = null;
		List<String> cur_ips = nai.getIpaddrs(true);
		List<String> cur_masks = nai.getNetmasks();
		// The remote address is converted once, before the loop, and only its mask is recomputed
		// per interface.
		int dstAddr = IPV4Utils.getInstance().formatToInt(remoteIP);
		int dstMsk = 0;
		// Addresses and masks are paired by index, so a length mismatch returns null instead of
		// testing an address against another interface's mask.
		if (cur_ips == null || (cur_ips.size() != cur_masks.size()))
		{
			return result;
		}
		for (int i = 0; i < cur_ips.size(); i++)
		{
			int srcAddr = IPV4Utils.getInstance().formatToInt(cur_ips.get(i));
			int srcMsk = IPV4Utils.getInstance().formatToInt(cur_masks.get(i));
			// An empty netMask is replaced by this address's own mask.
			dstMsk = IPV4Utils.getInstance().formatToInt(getTargetMask(netMask,cur_masks.get(i)));
			// Both sides are masked before comparing, so with a 24-bit mask only the first three
			// octets must agree.
			if ((srcAddr & srcMsk) == (dstAddr & dstMsk))
			{
				result = cur_ips.get(i);
				break;
			}
		}
		return result;
	}

	public static String getLFSRemoteAddress(String localIp, String remoteIp)
	{
		return localIp + "@tcp://" + remoteIp + LFS_PORT;
	}

	/**
	 * if support transfer, check software version
	 *
	 * @param remoteIpAddress
	 * @param localIpAddress
	 */
	public static boolean isDownloadable(String remoteIpAddress, String localIpAddress) throws Exception
	{
		boolean result = false;
		// Port 10005 is the same port that isConnectToRemote and connectToRemote probe.
		TransmissionChannel channel = new TCPTransmissionChannel(remoteIpAddress, 10005, localIpAddress);
		// When the channel cannot open, false is returned before any RPCClient is created, so
		// nothing is left to close.
		if (!channel.open())
		{
			return false;
		}
		RPCClient rpcClient = new RPCClient(channel);
		// The finally block closes the client and then the channel even when getFWVersion throws;
		// the exception still propagates to the caller.
		try
		{
			String fwVersion = rpcClient.getFWVersion();
			result = is82OrLater(fwVersion);
		}
		finally
		{
			rpcClient.close();
			channel.close();
		}
		return result;
	}

	/**
	 *
	 * @param fwVersion dot-separated firmware version, the second part is checked
	 * @return
	 */
	private static boolean is82OrLater(String fwVersion)
	{
		boolean result = false;
		// The comparison is numeric on the second dot-separated part: "1.82.3" gives 82 and true,
		// while "1.9" gives 9 and false even though "9" sorts after "82" as text. A string with
		// fewer than two parts gives false, and a non-numeric second part makes Integer.valueOf
		// throw NumberFormatException out to isDownloadable's caller.
		String[] versions = fwVersion.split("\\.");
		if (versions != null && versions.length >= 2)
		{
			int version = Integer.valueOf(versions[1]);
			if (version >= 82)
			{
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * True only for device states 1 and 32. Any exception from getDeviceState is printed and gives
	 * false.
	 */
	public static boolean isBMRun(RPCClient rpcClient) throws Exception
	{
		boolean result=false;
		
		try
		{
			int bmState=rpcClient.getDeviceState();
			// Any other state, including TS_STOP, leaves the result false.
			if (bmState==RPCClient.TS_RUN||bmState==RPCClient.TS_PARAM)
			{
				result=true;
			}
		}
		catch(Exception ex)
		{
			// The exception is printed rather than rethrown, so a failed state query reads the
			// same as a device that is not running.
			Exceptions.printStackTrace(ex);
		}
		return result;
	}
	
	/**
	 * True only for device state 2. Unlike isBMRun, exceptions from getDeviceState reach the
	 * caller.
	 */
	public static boolean isBMStop(RPCClient rpcClient) throws Exception
	{
		boolean result=false;
		int bmState=rpcClient.getDeviceState();
		if (bmState==RPCClient.TS_STOP)
		{
			result=true;
		}
		return result;
	}

	/**
	 * Check ip address in the same network with local Ip address
	 * @param targetIP
	 * @param targetMsk
	 * @return true if in the same net, otherwise false
	 */
	public static boolean checkInSameNet(NetworkAdapterInfoBase nai, String targetIP,
			String targetMsk)
	{
		boolean result = false;
		List<String[]> cur_ips = null;
		try
		{
			// Each entry is an [address, mask] pair; on IOException the trace is printed, cur_ips
			// stays null, and the method returns false without testing anything.
			cur_ips = nai.getAddrs();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		int dstAddr = IPV4Utils.getInstance().formatToInt(targetIP);
		int dstMsk = 0;
		if (cur_ips != null)
		{
			for (int i = 0; i < cur_ips.size(); i++)
			{
				int srcAddr = IPV4Utils.getInstance().formatToInt(cur_ips.get(i)[0]);
				int srcMsk = IPV4Utils.getInstance().formatToInt(cur_ips.get(i)[1]);
				dstMsk = IPV4Utils.getInstance().formatToInt(getTargetMask(targetMsk,cur_ips.get(i)[1]));
				// The first matching interface ends the search, so later interfaces are never
				// examined.
				if ((srcAddr & srcMsk) == (dstAddr & dstMsk))
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}
	
	/**
	 * Only the empty string is replaced by the local mask; any other value, null included, is
	 * returned unchanged.
	 */
	private static String getTargetMask(String targetMask,String localMask)
	{
		// Comparing as "".equals(targetMask) keeps a null targetMask from throwing here.
		if("".equals(targetMask))
		{
			targetMask=localMask;
		}
		return targetMask;
	}

	/**
	 * Connect to remote device by current ip,if success,return true,or return false
	 * @param remoteIP
	 * @param localIP
	 * @return
	 */
	public static boolean isConnectToRemote(String remoteIP, String localIP)
	{
		TCPTransmissionChannel channel = null;
		try
		{
			// The channel is only opened to prove reachability; the finally block closes it on
			// every path, including after a failed open.
			channel = new TCPTransmissionChannel(remoteIP, 10005, localIP);
			if (!channel.open())
			{
				return false;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Unlike connectToRemote, this prints the IOException before returning false.
			return false;
		}
		finally
		{
			if (channel != null)
			{
				try
				{
					channel.close();
				}
				catch (IOException ex)
				{
					Exceptions.printStackTrace(ex);
				}
			}
		}
		return true;
	}

	/**
	 * Alert ip address
	 * @param nai
	 * @param remoteIP
	 * @param netMask
	 * @return if alert success,,return alert ip address,or return null
	 */
	public static String alertIP(final NetworkAdapterInfoBase nai, final String remoteIP, final String netMask)
	{
		// The i18n lookup falls back to "Alerting IP" when the key is absent.
		String alertIPTitle = LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.titile.alertip",
				"Alerting IP");
		final LogoProgressBar progressBar = new LogoProgressBar(null, true, alertIPTitle);
		// The callable catches every exception from alterIpAddress and returns null in that case,
		// and its finally block disposes the progress bar on both success and failure.
		Callable<Object> callable = new Callable<Object>()
		{
			@Override
			public String call() throws Exception
			{
				String alertedIP = null;
				try
				{
					alertedIP = AlertIPUtil.alterIpAddress(nai, remoteIP, netMask);
				}
				catch (Exception exp)
				{
					exp.printStackTrace();
					return alertedIP;
				}
				finally
				{
					progressBar.dispose();
				}
				return alertedIP;
			}
		};
		progressBar.display(callable);
		String result = null;
		try
		{
			// The callable's value is cast to String; any exception raised while fetching it is
			// printed and leaves the result null.
			result = (String) progressBar.getResult();
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}

		return result;

	}

	/**
	 * Connect to remote device
	 * @param remoteIP
	 * @param localIP
	 * @return
	 */
	public static boolean connectToRemote(String remoteIP, String localIP)
	{
		// Null addresses are rejected up front so no channel is built from them.
		if (remoteIP == null || localIP == null)
		{
			return false;
		}
		TCPTransmissionChannel channel = null;
		try
		{
			channel = new TCPTransmissionChannel(remoteIP, 10005, localIP);
			if (!channel.open())
			{
				return false;
			}
		}
		catch (IOException e)
		{
			// Unlike isConnectToRemote, the IOException is swallowed without printing, so a failed
			// connection shows only as false.
			return false;
		}
		finally
		{
			if (channel != null)
			{
				try
				{
					channel.close();
				}
				catch (IOException ex)
				{
					Exceptions.printStackTrace(ex);
				}
			}
		}
		return true;
	}

	/**
	 * 
	 * @param exp Exception
	 * @param defaultErrorMsg default Error Message
	 */
	public static void showConnectErrorMsg(Exception exp, String defaultErrorMsg)
	{
		//Such as java.net.SocketTimeoutException: timed out
		exp.printStackTrace();
		// Only a SocketTimeoutException replaces the caller's message; every other exception shows
		// defaultErrorMsg, with its stack trace printed either way.
		String errorMsg = defaultErrorMsg;
		if (exp instanceof SocketTimeoutException)
		{
			errorMsg = LWEI18N.getInstance().getProperty("i18n.connect.error.timeout",
					"Connect to remote device failed, please check network configuration of remote device and your PC");
		}
		// The message appears in a NetBeans error dialog through the default DialogDisplayer.
		NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
		DialogDisplayer.getDefault().notify(nd);
	}

	/**
	 * Change error code to message
	 * @param errorCode LFS errorcode
	 * @return LFS message which match errorcode
	 */
	public static String getLFSErrorMsg(int errorCode)
	{
		// The empty initial value is always overwritten, because the final else covers every
		// unlisted code.
		String errMsg = "";
		if (-2001 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.pending", "SD Card operation pending");
		}
		else if (-2002 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.timeout", "SD Card operation timeout");
		}
		else if (-2003 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.cancel",
					"SD Card operation canceled by client");
		}
		else if (-2004 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.notSupport",
					"SD Card operation is not support");
		}
		else if (-2006 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.sycImpossible",
					"Impossible for SD Card synchronization operation");
		}
		else if (-2007 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.invalidClass",
					"Invalid class");
		}
		else if (-2008 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.access.conflict",
					"File of SD Card is occupied");
		}
		else if (-2009 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.parameter",
					"Parameters aren't correct");
		}
		else if (-2010 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.handler",
					"File doesn't exist");
		}
		else if (-2011 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.file",
					"File doesn't exist");
		}
		else if (-2012 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.fileSystem",
					"Invalid SD Card file system, file system doesn't exist or disk doen't exist");
		}
		else if (-2013 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.path",
					"Invalid SD Card file path name");
		}
		else if (-2014 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.file.notFound",
					"SD Card file is not found");
		}
		else if (-2015 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.fileSystem.notFound",
					"SD Card file system is not found");
		}
		else if (-2016 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.path.notFound",
					"SD Card file path name is not found");
		}
		else if (-2017 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.dirNode.notEnough",
					"Too much SD Card directory accesses");
		}
		else if (-2018 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.fileNode.notEnough",
					"Too much SD Card file accesses");
		}
		else if (-2019 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.internal",
					"SD Card file system internal error");
		}
		else if (-2500 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.driver",
					"Start error from SD Card driver");
		}
		else if (-2501 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.notready",
					"SD Card isn't ready");
		}
		else if (-2502 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nofile",
					"There is no such file in SD Card");
		}
		else if (-2503 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nopath",
					"There is no such path in SD Card");
		}
		else if (-2504 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.invalid.name",
					"Invalid name in SD Card");
		}
		else if (-2505 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.invalid.drive",
					"Invalid drive of SD Card");
		}
		else if (-2506 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.access",
					"SD Card access denied");
		}
		else if (-2507 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.file.exist",
					"File already exist in SD Card");
		}
		else if (-2508 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.rw",
					"Read/write error in SD Card");
		}
		else if (-2509 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.protected",
					"SD Card is write protected");
		}
		else if (-2510 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.register",
					"SD Card file system isn't registered");
		}
		else if (-2511 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nofilesystem",
					"There is no file system in SD Card");
		}
		else if (-2515 == errorCode)
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nofreespace",
					"SD Card is full, please use another SD Card");
		}
		else
		{
			errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.unknown",
					"SD Card Unknown error");
		}

		return errMsg;
	}
}
