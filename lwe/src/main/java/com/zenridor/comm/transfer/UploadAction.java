/*
 * Runs the upload command from start to end. It shows the upload wizard through an UploaderClient,
 * and only when the wizard ends with Finish does it go on: it checks the remote IP, may close the
 * open projects, works out the local IP and asks TransferUtil whether the device can be used.
 * Before the upload a short-lived channel and RPC client offer to stop BM. After the transfer is
 * handed to the client's background upload, a second channel offers to start BM again. Each
 * failure shows an error dialog and ends the action, and each opened channel and RPC client is
 * closed in a finally block.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.trans.TransmissionChannel;
import com.zenridor.comm.trans.channel.TCPTransmissionChannel;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.LWEProperties;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.core.project.LWEProjectEventDispatcher;
import com.zenridor.core.project.LWEProjectEventType;
import com.zenridor.core.ui.IPAddressJTextField;
import com.zenridor.core.ui.UDWExitDialog;

import java.awt.event.ActionEvent;
import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * Uploads a project from the remote device into a new local project.
 */
public final class UploadAction extends SystemAction {

    /**
     * Every return here ends the whole action, and any return before runUploadThread means nothing
     * is uploaded.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println(">>>>UploadAction>>>");

        // The handler is created first because the client keeps it and passes it into the upload
        // for progress reporting; the title comes from the i18n table, with a fallback string.
        TransferProgressHandler progressHandler = new TransferProgressHandler(
                LWEI18N.getInstance().getProperty("i18n.UploadAction.Title", "Uploading "));
        // The stored transfer_target_ip property becomes the default remote address offered by the
        // wizard.
        UploaderClient uploaderClient = new UploaderClient(
                LWEProperties.getInstance().getProperty("transfer_target_ip"), progressHandler);
        Object result = uploaderClient.ShowUploadWizardDescriptor();
        // A null result, cancel or close skips everything; only the Finish option continues.
        if (null != result && WizardDescriptor.FINISH_OPTION == result) {
            String remoteIP = uploaderClient.getRemoteIP();
            // The IP is read from the wizard's upload panel and checked before any project is
            // closed, so a bad address leaves the open projects untouched.
            if (!IPAddressJTextField.isIPAddressLegal(remoteIP)) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance()
                        .getProperty("i18n.action.upload.error.invalidIp", "Remote Device IP address is invalid"),
                        NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                return;
            }
            // Projects are closed only if the user accepts the exit dialog, but the upload
            // continues either way.
            closeProject();
            // This must run before the network checks below because it fills the remote and local
            // addresses that getLocalIP and the upload read; if it hits an IOException it only
            // logs it.
            uploaderClient.prepareUploadParameters();

            // When adapter, remote IP and mask are not in one net, alertIP may supply another
            // local IP; null cancels the action, otherwise that IP replaces the local address for
            // every later connection and the upload.
            if (!TransferUtil.checkInSameNet(uploaderClient.getNAI(), uploaderClient.getRemoteIP(),
                    uploaderClient.getNetMask())) {
                String alertedIP = TransferUtil.alertIP(uploaderClient.getNAI(), uploaderClient.getRemoteIP(),
                        uploaderClient.getNetMask());
                if (alertedIP == null) {
                    return;
                }
                else {
                    uploaderClient.setLocalIP(alertedIP);
                }
            }

            // check that the device firmware supports upload
            try {
                // A false result and any exception from the check both end the action, each with
                // its own error dialog.
                if (!TransferUtil.isDownloadable(uploaderClient.getRemoteIP(), uploaderClient.getLocalIP())) {
                    NotifyDescriptor fwNd = new NotifyDescriptor.Message(LWEI18N.getInstance()
                            .getProperty("i18n.action.upload.error.fwversion",
                                    "LWE project can only be upload from BM 6ED1052-xxx08 0BA0 or later version."),
                            NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(fwNd);
                    return;
                }
            }catch (Exception exp) {
                String errorMsg = LWEI18N.getInstance().getProperty("i18n.error.valideatefw", "Validate FW version failed!");
                TransferUtil.showConnectErrorMsg(exp, errorMsg);
                return;
            }
            
            // if BM is running, ask user does it need to stop BM
            TransmissionChannel channel = null;
            // Both variables live outside the try so the finally block can close whatever was
            // actually created; each stays null if its step was never reached.
            RPCClient rpcClient = null;
            try {
                channel = new TCPTransmissionChannel(uploaderClient.getRemoteIP(), 10005,
                        uploaderClient.getLocalIP());
                // A channel that fails to open ends the action without a message, and the finally
                // block still closes it.
                if (!channel.open()) {
                    return;
                }
                rpcClient = new RPCClient(channel);
                // Confirmation is only needed while BM runs; when it is not running the upload
                // goes ahead directly, and declining the dialog ends the action with nothing
                // uploaded.
                if (TransferUtil.isBMRun(rpcClient)) {
                    NotifyDescriptor stopNd = new NotifyDescriptor.Confirmation(
                            LWEI18N.getInstance().getProperty("i18n.action.download.confirm.stop", "BM is running, do you want to stop it."),
                            LWEI18N.getInstance().getProperty("i18n.action.confirm"), 
                            NotifyDescriptor.OK_CANCEL_OPTION);
                    Object confirmNd = DialogDisplayer.getDefault().notify(stopNd);
                    if (confirmNd != NotifyDescriptor.OK_OPTION) { //Not ok
                        return;
                    }
                    rpcClient.stopLogo();
                }
            } catch (Exception exp) {
                String errorMsg = LWEI18N.getInstance().getProperty("i18n.error.stopbm", "Stop BM failed!");
                TransferUtil.showConnectErrorMsg(exp, errorMsg);
                return;
            } finally {
                // The RPC client is closed before the channel it was built on.
                if (rpcClient != null) {
                    rpcClient.close();
                }
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
            
            // Upload, rename and opening of the new project all happen inside the SwingWorker that
            // this call hands to the progress handler.
            uploaderClient.runUploadThread();
            

            // if BM is stop, ask does it need to start BM
            try {
                // The variables are reused for a fresh connection with the same remote IP, local
                // IP and 10005 argument; the earlier objects were already closed in the finally
                // block above.
                channel = new TCPTransmissionChannel(uploaderClient.getRemoteIP(), 10005,
                            uploaderClient.getLocalIP());
                if (!channel.open()) {
                    return;
                }
                rpcClient = new RPCClient(channel);
                // Starting is offered only when BM is stopped; declining just ends the action,
                // because the upload step has already been handed off.
                if (TransferUtil.isBMStop(rpcClient)) {
                    NotifyDescriptor startNd = new NotifyDescriptor.Confirmation(
                            LWEI18N.getInstance().getProperty("i18n.action.download.confirm.start", "BM is stopped, do you want to  start it."),
                            LWEI18N.getInstance().getProperty("i18n.action.confirm"),
                            NotifyDescriptor.OK_CANCEL_OPTION);
                    Object confirmNd = DialogDisplayer.getDefault().notify(startNd);
                    if (confirmNd != NotifyDescriptor.OK_OPTION) //Not ok
                    {
                        return;
                    }
                    rpcClient.startLogo();
                }
            } catch (Exception exp) {
                // Failures here are reported like the stop step but with their own message, and
                // the upload step has already been started by this point.
                String errorMsg = LWEI18N.getInstance().getProperty("i18n.error.startbm", "Start BM failed!");
                TransferUtil.showConnectErrorMsg(exp, errorMsg);
                return;
            } finally {
                if (rpcClient != null) {
                    rpcClient.close();
                }
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
    }
    
    
    /**
     * Does nothing when the exit dialog returns false; otherwise it closes every open project,
     * clears VmReference's tag reference maps, and only then fires the CLOSE project event so
     * listeners see the projects already gone.
     */
    private void closeProject() {
        if (UDWExitDialog.showDialog()) {
            Project[] projects = OpenProjectList.getDefault().getOpenProjects();
            OpenProjectList.getDefault().close(projects, true);
            VmReference.getInstance().cleanTagRefMaps();
            LWEProjectEventDispatcher.getInstance().firProjectEvent(LWEProjectEventType.CLOSE);
        }
    }

    @Override
    protected String iconResource() {
        // The icon path is built from the base name Upload and the png extension.
        return LWEImageUtils.getIconResouce("Upload", "png");
    }

    @Override
    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.dialog.upload.title", "Upload");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
