package com.zenridor.comm.transfer.dipmgr;

import java.io.IOException;
import java.util.List;

public interface INetworkAdapterUtil {
    /**
     * OP_ERROR and NO_ERROR mark overall failure and success. The other constants are specific
     * error codes for processErrorCode to react to.
     */
    public static final int OP_ERROR = -1;
    public static final int NO_ERROR = 0;
    public static final int ERROR_FILE_NOT_FOUND = 2;
    public static final int ERROR_DEV_NOT_EXIST = 55;
    public static final int ERROR_ADAP_HDW_ERR = 57;
    public static final int ERROR_GEN_FAILURE = 31;
    public static final int ERROR_IP_EXIST = 67;
    public static final int ERROR_IP_DUP = 1221;
    public static final int ERROR_INVALID_HANDLE = 6;
    public static final int ERROR_ACCESS_DENIED = 5;                //may be lack of administrator rights
    public static final int ERROR_NOTENOUGHMEM = 8;
    
    List<NetworkAdapterInfoBase> getAllAdaptersInfo();          // get all the available network card information list.
    int[] addAdapterAddress(NetworkAdapterInfoBase nai, String ipaddr, String netmask) throws Exception;     // add single ip address/mask pair.
    void processErrorCode(int errorCode);
    boolean checkNIAvailable(NetworkAdapterInfoBase nai);
    /**
     * NetworkAdapterInfoBase calls this before reading its lists, in getAddrs and in
     * getIpaddrs(true).
     */
    void updateAdaptersInfo(NetworkAdapterInfoBase nai) throws IOException;  //full update corresponding adapterinfo
}
