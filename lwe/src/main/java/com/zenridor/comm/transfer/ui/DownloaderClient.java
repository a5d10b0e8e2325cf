/*
 * Runs a download in a fixed order of calls. getDownloadDialog creates a ConnectionPanel prefilled
 * with the default remote address and wraps it in a dialog. After that dialog,
 * prepareDownloadParameters reads the remote IP, netmask and adapter from the panel and resolves
 * the local address through TransferUtil. runDownloadThread or getDownloadThread then runs the
 * download through a DownloaderProxy with those two addresses. panel is null before
 * getDownloadDialog and the addresses are null before prepareDownloadParameters, so the calls must
 * come in that order. Download failures are shown to the user in a message dialog instead of being
 * thrown.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.comm.transfer.DownloaderProxy;
import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.intf.IDownloader;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;

import java.io.IOException;

import javax.swing.SwingWorker;

import talverel.LFSFile;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

public class DownloaderClient {
    private String defaultRemoteAddress="192.168.0.8";
    /**
     * A new panel is created on each getDownloadDialog call; getRemoteIP, getNetMask and getNAI
     * all read from it.
     */
    private ConnectionPanel panel=null;
    private String localAddress, remoteAddress;
    private UDWProject project;
    private TransferProgressHandler progressHandler;

    public DownloaderClient(String defaultRemoteAddress, UDWProject project, TransferProgressHandler progressHandler){
        this.defaultRemoteAddress= defaultRemoteAddress;
        this.project = project;
        this. progressHandler = progressHandler;
    }

    public DialogDescriptor getDownloadDialog(){
        
        panel = new ConnectionPanel();
        panel.setRemoteIP(defaultRemoteAddress);
        DialogDescriptor downloadDialog = TransferUtil.getTransferDesciptior(panel, LWEI18N.getInstance().getProperty("i18n.DownloaderClient.Title", "Download"));
        downloadDialog.setHelpCtx(new HelpCtx("DialogDescriptor.Download"));
        return downloadDialog;
    }

    public void prepareDownloadParameters(){
        try {
            String netMask = panel.getNetMask();
            remoteAddress = panel.getRemoteIP();
            NetworkAdapterInfoBase nic = panel.getNIC();
            // If this lookup throws IOException, the trace is printed and localAddress keeps its
            // earlier value, which is null on first use.
            localAddress = TransferUtil.getLocalIPAddress(nic, remoteAddress, netMask);
            System.out.println("remoteAddress: "+remoteAddress+", localAddress: "+localAddress);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public Thread getDownloadThread(){
        // The thread is returned unstarted, so the caller must start it; unlike runDownloadThread,
        // no progress handler start or finish surrounds the download.
        return new Thread(new Runnable() {
            @Override
            public void run() {
                download(localAddress, remoteAddress, project, progressHandler);
            }
        });
    }

    public void runDownloadThread(){
        // SwingWorker calls done once doInBackground ends or the worker is cancelled, so
        // progressHandler.finish runs in both cases.
        SwingWorker<Void,Void> sw = new SwingWorker<Void,Void>(){
            @Override
            protected Void doInBackground() throws Exception {
                download(localAddress, remoteAddress, project, progressHandler);
                return null;
            }

            @Override
            protected void done() {
                progressHandler.finish();
            }
        };

        // The worker is not executed here; it is handed to the progress handler, and running it is
        // left to progressHandler.start.
        progressHandler.setSwingWorker(sw);
        progressHandler.start();
    }

    /**
     * Always returns 0; errors reach the user only through showDownloadErrorMsg, because every
     * exception is caught here.
     */
    private int download(String localAddress, String remoteAddress, UDWProject project, TransferProgressHandler progressHandler) {
        try {System.out.println(">>>DownloaderClient>>>>download");
            IDownloader downloaderProxy = new DownloaderProxy();
            downloaderProxy.download(localAddress, remoteAddress, project, progressHandler);
        } catch (Exception exp) {
            showDownloadErrorMsg(exp);
        }
        return 0;
    }

    private void showDownloadErrorMsg(Exception exp) {
        exp.printStackTrace();
        String errorMsg = LWEI18N.getInstance().getProperty("i18n.DownloaderClient.Fail", "Download Failed! ");
        // An LFSException gets a readable text for its error code appended from TransferUtil; any
        // other exception shows only the generic failure text.
        if(exp instanceof LFSFile.LFSException){
            errorMsg = errorMsg+TransferUtil.getLFSErrorMsg(((LFSFile.LFSException)exp).getErrorCode());
        }

        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg,NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(nd);
    }
    
    public String getRemoteIP(){
        return panel.getRemoteIP();
    }

    public String getLocalIP(){
        return localAddress;
    }

    public void setLocalIP(String ipAddress){
        this.localAddress=ipAddress;
    }

    public String getNetMask(){
        return panel.getNetMask();
    }
    
    public NetworkAdapterInfoBase getNAI(){
        return panel.getNIC();
    }

}
