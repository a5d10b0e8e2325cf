package com.zenridor.comm.transfer.intf;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.core.project.UDWProject;

/**
 * Two overloads: one takes an explicit local target path, the other leaves the target to the
 * implementation.
 */
public interface IDownloader
{
    public void download(String localPath, String serverPath, UDWProject project, TransferProgressHandler hander) throws  Exception;
    public void download(String serverPath, UDWProject project, TransferProgressHandler hander) throws  Exception;
}
