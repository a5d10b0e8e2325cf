/*
 * Holds the state of a single upload between the wizard and the transfer.
 * ShowUploadWizardDescriptor builds a two-step wizard, new project settings then upload settings,
 * and keeps both panels for the getters used later. prepareUploadParameters must run after the
 * wizard to fill the remote and local addresses. runUploadThread then uploads in a SwingWorker
 * through UploaderProxy, renames the result to the chosen project name and opens it in the IDE.
 * Upload errors are shown in a dialog instead of being thrown.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.intf.IUploader;
import com.zenridor.comm.transfer.ui.UploadPanel;
import com.zenridor.comm.transfer.ui.UploadPanelWizardPanel;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProjectUtil;
import com.zenridor.project.projectWizard.NewProjectPanelVisual;
import com.zenridor.project.projectWizard.NewProjectWizardPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

import talverel.LFSFile;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.OpenProjectListSettings;
import org.netbeans.modules.project.ui.ProjectUtilities;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

/**
 * Shows the upload wizard, uploads a project from the target device into a
 * new local project and opens it.
 */
public class UploaderClient {

    // Default Remote address.
    private String defaultRemoteAddress = "192.168.0.8";
    /**
     * Set by ShowUploadWizardDescriptor; getRemoteIP, getNetMask, getNAI and
     * prepareUploadParameters dereference it, so the wizard must be shown before any of them are
     * called.
     */
    private UploadPanel uploadPanel = null;
    /**
     * Its project location and name decide where the uploaded project is written and what it is
     * renamed to.
     */
    private NewProjectPanelVisual newProjectPanel = null;
    /**
     * Null until prepareUploadParameters fills it or setLocalIP replaces it.
     */
    private String localAddress;
    /**
     * Captured once in prepareUploadParameters, unlike getRemoteIP, which reads the panel on each
     * call.
     */
    private String remoteAddress;
    private TransferProgressHandler progressHandler;

    /**
     * The argument replaces the field's initial value even when it is null.
     */
    public UploaderClient(String defaultRemoteAddress, TransferProgressHandler progressHandler) {
        this.defaultRemoteAddress = defaultRemoteAddress;
        this.progressHandler = progressHandler;
    }

    public Object ShowUploadWizardDescriptor() {
        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();

        NewProjectWizardPanel newProject = new NewProjectWizardPanel();
        newProjectPanel = (NewProjectPanelVisual) newProject.getComponent();
        // Hides the panel's combo boxes and the labels bound to them, leaving its other fields
        // visible.
        visibleTF(newProjectPanel, false);
        newProject.setEnableFinish(false);
        panels.add(newProject);

        UploadPanelWizardPanel uploadPanelWizardPanel = new UploadPanelWizardPanel(defaultRemoteAddress);
        panels.add(uploadPanelWizardPanel);
        uploadPanel = (UploadPanel) uploadPanelWizardPanel.getComponent();

        // All panels share this single array, so every panel lists every step once the loop has
        // filled it.
        String[] steps = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            Component c = panels.get(i).getComponent();
            // Default step name to component name of panel. Mainly useful
            // for getting the name of the target chooser to appear in the
            // list of steps.
            steps[i] = c.getName();
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                // Step #.
                jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                // Step name (actually the whole list for reference).
                jc.putClientProperty("WizardPanel_contentData", steps);
                // Turn on subtitle creation on each step.
                jc.putClientProperty("WizardPanel_autoWizardStyle", true);
            }
        }

        // Panels appear in list order, so the new project step comes before the upload step.
        WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator(panels));
        // {0} will be replaced by WizardDescriptor.Panel.getComponent().getName()
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle(LWEI18N.getInstance().getProperty("i18n.dialog.upload.title", "Upload"));
        wiz.setHelpCtx(new HelpCtx("WizardDescriptor.Upload"));

        // Blocks until the dialog closes, then returns the chosen option, which UploadAction
        // compares with FINISH_OPTION.
        return DialogDisplayer.getDefault().notify(wiz);
    }

    public void prepareUploadParameters() {
        try {
            String netMask = uploadPanel.getNetMask();
            remoteAddress = uploadPanel.getRemoteIp();
            NetworkAdapterInfoBase nic = uploadPanel.getNIC();
            // The local address is derived from the chosen adapter, remote IP and mask; if this
            // throws, remoteAddress is already set but localAddress keeps its earlier value.
            localAddress = TransferUtil.getLocalIPAddress(nic, remoteAddress, netMask);

            System.out.println("remoteAddress: " + remoteAddress + ", localAddress: " + localAddress);

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Returns a new, unstarted thread running the same upload as runUploadThread, but without the
     * call to progressHandler.finish.
     */
    public Thread getUploadThread() {
        return new Thread(new Runnable() {

            @Override
            public void run() {
                upload(localAddress, remoteAddress, progressHandler);
            }
        });
    }
    
    public void runUploadThread() {
        // upload catches its own exceptions, so doInBackground normally returns null and done then
        // calls finish on the handler.
        SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                upload(localAddress, remoteAddress, progressHandler);
                return null;
            }

            @Override
            protected void done() {
                progressHandler.finish();
            }
        };
        // The worker goes to the progress handler and start is called on it; running the worker is
        // left to the handler.
        progressHandler.setSwingWorker(sw);
        progressHandler.start();
    }

    /**
     * Always returns 0, whether the upload succeeded or failed.
     */
    private int upload(String localAddress, String remoteAddress, TransferProgressHandler progressHandler) {
        try {
            IUploader uploaderProxy = new UploaderProxy();
            String projectName = uploaderProxy.upload(localAddress,remoteAddress, newProjectPanel.getProjectLocation(),
                            newProjectPanel.getProjectName(), progressHandler);
            // A null name means no project was produced, so nothing is renamed or opened;
            // otherwise the path is location, separator and name, for example location /work with
            // name Demo gives /work/Demo.
            if (projectName != null) {
                File projectFileNew = new File(newProjectPanel.getProjectLocation() + File.separator + newProjectPanel.getProjectName());
                // Renaming happens before the project is opened from that path.
                UDWProjectUtil.renameUdwProject(newProjectPanel.getProjectName(), projectFileNew.getAbsolutePath());
                openProject(projectFileNew);
            }
        } catch (Exception exp) {
            showUploadErrorMsg(exp);
        }
        return 0;
    }
    
    private void openProject(File projectFile) {
        // The file is normalized before the NetBeans lookup turns it into a Project.
        File normalizedFile = FileUtil.normalizeFile(projectFile);
        final Project project = OpenProjectList.fileToProject(normalizedFile);
        OpenProjectList.getDefault().open(project);
        OpenProjectListSettings opls = OpenProjectListSettings.getInstance();
        // Records the parent folder as the last directory a project was opened from.
        opls.setLastOpenProjectDir(projectFile.getParent());
        // Selecting and showing the project is queued on the event dispatch thread, because this
        // method runs on the background worker or thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                ProjectUtilities.selectAndExpandProject(project);
                ProjectUtilities.makeProjectTabVisible();
            }
        });
    }
    
    private void showUploadErrorMsg(Exception exp) {
        exp.printStackTrace();
        String errorMsg = LWEI18N.getInstance().getProperty("i18n.UploaderClient.Fail", "Upload Failed! ");
        // For LFS exceptions the text TransferUtil gives for the error code is appended; any other
        // exception shows only the generic message.
        if (exp instanceof LFSFile.LFSException) {
            errorMsg = errorMsg
                    + TransferUtil.getLFSErrorMsg(((LFSFile.LFSException) exp).getErrorCode());
        }
        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(nd);
    }

    public String getRemoteIP() {
        return uploadPanel.getRemoteIp();
    }

    public String getLocalIP() {
        return localAddress;
    }
    
    /**
     * UploadAction calls this after alertIP; calling prepareUploadParameters afterwards would
     * overwrite the value.
     */
    public void setLocalIP(String ipAddress) {
        localAddress = ipAddress;
    }
    
    public String getNetMask() {
        return uploadPanel.getNetMask();
    }
    
    public NetworkAdapterInfoBase getNAI() {
        return uploadPanel.getNIC();
    }
    
    // Shows or hides the combo boxes of the container and the labels attached to them.
    private void visibleTF(Container c, boolean visibility) {
        Component[] cmps = c.getComponents();
        // Only direct children are checked, and a label is hidden only when its labelFor target is
        // a combo box.
        for (Component cmp : cmps) {
            if (cmp instanceof JComboBox) {
                cmp.setVisible(visibility);
            } else if (cmp instanceof JLabel) {
                Component component = ((JLabel) cmp).getLabelFor();
                if (component instanceof JComboBox) {
                    cmp.setVisible(visibility);
                }
            }
        }
    }
}
