/*
 * Declares one upload operation that returns a String and reports progress through a handler.
 */
package com.zenridor.comm.transfer.intf;

import com.zenridor.comm.transfer.TransferProgressHandler;

public interface IUploader
{
    public String upload(String localAddress, String remoteAddress, String projectDir, String newProjectName, TransferProgressHandler progressHandler) throws  Exception;
}
