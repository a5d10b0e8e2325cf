package com.zenridor.comm.transfer.intf;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.core.project.UDWProject;

/**
 * Two overloads: one takes an explicit local address, the other leaves the address to the
 * implementation.
 */
public interface IDownloader
{
    public void download(String localAddress, String remoteAddress, UDWProject project, TransferProgressHandler progressHandler) throws  Exception;
    public void download(String remoteAddress, UDWProject project, TransferProgressHandler progressHandler) throws  Exception;
}
