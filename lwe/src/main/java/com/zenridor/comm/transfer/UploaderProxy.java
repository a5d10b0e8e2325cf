/*
 * Passes each upload to a new LFSUploader; getUploader ignores the remote address.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.implement.LFSUploader;
import com.zenridor.comm.transfer.intf.IUploader;

public class UploaderProxy implements IUploader {

    @Override
    public String upload(String localAddress, String remoteAddress, String projectDir, 
            String newProjectName, TransferProgressHandler progressHandler) throws Exception {
        IUploader uploader = getUploader(remoteAddress);
        // Returns the uploader's project name and lets its exceptions propagate unchanged.
        return uploader.upload(localAddress, remoteAddress, projectDir, newProjectName, progressHandler);
    }
    
    private IUploader getUploader(String remoteAddress) {
        return new LFSUploader();
    }
    
    
}
