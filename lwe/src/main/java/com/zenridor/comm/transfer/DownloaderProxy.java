/*
 * Implements IDownloader by passing both download overloads to a downloader picked from the remote
 * address. The pick ignores the address and always returns a new LFSDownloader.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.implement.LFSDownloader;
import com.zenridor.comm.transfer.intf.IDownloader;
import com.zenridor.core.project.UDWProject;

public class DownloaderProxy implements IDownloader{
    

    @Override
    public void download(String localAddress, String remoteAddress,UDWProject udwProject,TransferProgressHandler progressHandler)
            throws Exception {
      IDownloader downloader = getDownloader(remoteAddress);
      downloader.download(localAddress, remoteAddress, udwProject,progressHandler);
    }

    @Override
    public void download(String remoteAddress,UDWProject udwProject,TransferProgressHandler progressHandler)
            throws Exception {
      IDownloader downloader = getDownloader(remoteAddress);
      downloader.download(remoteAddress, udwProject, progressHandler);
    }
    
    /**
     * A new instance is built for every call, so no downloader state is kept from one download to
     * the next.
     */
    private IDownloader getDownloader(String remoteAddress){
        return new LFSDownloader();

    }


}
