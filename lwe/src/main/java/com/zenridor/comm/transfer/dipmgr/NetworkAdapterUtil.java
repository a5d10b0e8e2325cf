/*
 * Lazily creates and caches one INetworkAdapterUtil chosen by the JNA platform check for Windows,
 * Linux or Mac; on any other system nothing is cached, so every call throws
 * UnsupportedOperationException.
 */
package com.zenridor.comm.transfer.dipmgr;

import com.sun.jna.Platform;

public class NetworkAdapterUtil {

    private static INetworkAdapterUtil _instance = null;

    public static INetworkAdapterUtil getInstance() {
        if (_instance == null) {
            if (Platform.isWindows()) {
                _instance = new NetworkAdapterWindowsUtil();
            } else if (Platform.isLinux()) {
                _instance = new NetworkAdapterSuseUtil();
            } else if (Platform.isMac()) {
                _instance = new NetworkAdapterMacUtil();
            } else {
                throw new UnsupportedOperationException();
            }
        }

        return _instance;
    }
}
