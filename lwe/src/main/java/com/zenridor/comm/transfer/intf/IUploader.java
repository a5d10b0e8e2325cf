package com.zenridor.comm.transfer.intf;

import com.zenridor.comm.transfer.TransferProgressHandler;

public interface IUploader
{
    /**
     * The meaning of the returned String is left to each implementation.
     */
    public String upload(String localPath, String filePath, String newFileName, String serverBasePath, TransferProgressHandler hander) throws  Exception;
}
