/*
 * Copies a project's selected files from the local project folder to a device reached through LFS.
 * The download variant that takes a local address turns both addresses into one LFS address.
 * downloadProject then gets the file list from LFSFileFilter, sums the sizes, deletes the device
 * webroot folder, and writes each file in list order, reporting progress through the handler. Each
 * target name is built under /dev/sdcard/webroot/ from the file's path relative to the project
 * folder.
 */
package com.zenridor.comm.transfer.implement;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.intf.IDownloader;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;

import java.util.List;

import talverel.LFSFile;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public class LFSDownloader implements IDownloader {

    @Override
    public void download(String localAddress, String remoteAddress, UDWProject udwProject, TransferProgressHandler progressHandler) throws Exception{
        String lfsRemoteAddress = TransferUtil.getLFSRemoteAddress(localAddress, remoteAddress);
        downloadProject(lfsRemoteAddress, udwProject, progressHandler);
    }

    @Override
    public void download(String remoteAddress, UDWProject udwProject, TransferProgressHandler progressHandler) throws Exception{
        System.out.println("LFS downloader");
    }

    private void downloadProject(String lfsRemoteAddress, UDWProject udwProject, TransferProgressHandler progressHandler) throws Exception{
        long startTime = System.currentTimeMillis();
        FileObject project = udwProject.getProjectDirectory();
        List<FileObject> allFiles = LFSFileFilter.getCheckedFileList(udwProject);
        boolean isFirstFile = true;
        long totleSize = 0L;
        // A listed file that does not exist shows up as a null entry, so the whole download stops
        // here before anything on the device is touched.
        for (FileObject f : allFiles) {
            if (f == null) {
                throw new Exception ();
            }
            totleSize += f.getSize();
        }
        progressHandler.progress(LWEI18N.getInstance().getProperty("i18n.action.download.clearfolder", "Clearing webroot folder..."));
        // Runs before the first write, so it never deletes files written below; its failures are
        // only logged, so the loop still runs.
        clearSDCardWebRoot(lfsRemoteAddress);
        progressHandler.setTotalSize(totleSize);
        for (FileObject file : allFiles) {
            // Cancelling between files returns at once, leaving the already cleared webroot and
            // the files already written on the device.
            if (progressHandler.isCancel()) {
                return;
            }
            String downloadFileName = getRemoteFileName(lfsRemoteAddress, project, file);
            updateProgressMsg(progressHandler, file, isFirstFile);
            System.out.println("local file Name: " + file.getPath());
            System.out.println("downloadFileName: " + downloadFileName);
            LFSFile lfsFile = new LFSFile(downloadFileName);
            try {
                lfsFile.open(213909504);
                downloadFile(lfsFile, file);
            } finally {
                // The file is closed even when open or write throws, and the exception still
                // propagates and ends the download.
                if (lfsFile.isOpen()) {
                    lfsFile.close();
                }
            }
            isFirstFile = false;
        }
        long totalTime = System.currentTimeMillis() - startTime;
        System.out.println("Download project completed, total time: " + totalTime + ", speed: " + project.getSize() / totalTime);
    }

    private void clearSDCardWebRoot(String lfsRemoteAddress) {
        String wedRootDir = "/dev/sdcard/webroot/";
        try {
            LFSFile webRootDirLfs = new LFSFile(lfsRemoteAddress + wedRootDir);
            webRootDirLfs.delete();
        } catch (Exception exp) {
            System.err.println("Clear SD Card webroot folder failed!");
            exp.printStackTrace();
        }
    }

    /**
     * The file must lie under the project folder. Example for project "demo":
     * "/home/u/demo/img/a.png" gives "<addr>/dev/sdcard/webroot/img/a.png", and
     * "/home/u/demo/js/x.html" gives ".../webroot/js/x.lwe".
     */
    private String getRemoteFileName(String lfsRemoteAddress, FileObject project, FileObject file) {
        // The path below the project folder itself, so a parent folder of the same name is not taken.
        String relativePath = FileUtil.getRelativePath(project, file);
        String fileName = lfsRemoteAddress;
        fileName = fileName + "/dev/sdcard/webroot/";
        if (file.getExt().length() <= 3) {
            fileName = fileName + relativePath;
        } else {
            // Long extensions are stored on the device with the "lwe" extension
            fileName = fileName + relativePath.substring(0, relativePath.length() - file.getExt().length()) + "lwe";
        }
        return fileName;
    }

    /**
     * The first file sets the handler's first-file size; later files pass their size along with
     * the path.
     */
    private void updateProgressMsg(TransferProgressHandler progressHandler, FileObject file, boolean isFirstFile) {
        if (isFirstFile) {
            progressHandler.progress(file.getPath());
            progressHandler.setFirstFileSize(file.getSize());
        } else {
            progressHandler.progress(file.getPath(), file.getSize());
        }
    }

    /**
     * The whole file is read into memory and handed to the device in one write call.
     */
    private void downloadFile(LFSFile lfsFile, FileObject file) throws Exception {
        byte[] fileContents = getFileBytes(file);
        lfsFile.write(fileContents, 0, -1);
    }

    private byte[] getFileBytes(FileObject file) throws Exception {
        return file.asBytes();
    }

}
