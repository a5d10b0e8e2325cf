/*
 * Copies a project from a device's webroot folder over LFS into a new local folder, in the
 * opposite direction to LFSDownloader. upload first walks the device's directory listings
 * recursively to collect every file with its size, reading the project name from a project.udw
 * file met on the way. It then creates the local folder, sets the total size on the handler, and
 * copies files one at a time. The projectName field is shared state: upload clears it,
 * parseLFSDirInfo sets it, and upload returns it, or null when cancelled.
 */
package com.zenridor.comm.transfer.implement;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.intf.IUploader;
import com.zenridor.comm.transfer.lfs.TDir;
import com.zenridor.comm.transfer.lfs.TFile;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TProjectObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import talverel.LFSFile;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LFSUploader implements IUploader {

    /**
     * Holds the name read from the last listed path containing project.udw during the current
     * upload; stays empty when none is found.
     */
    private String projectName;

    @Override
    public String upload(String localAddress, String remoteAddress, String projectDir, String newProjectName, TransferProgressHandler progressHandler) throws Exception {
        System.out.println(">>>>LFSUploader>>>>upload");
        System.out.println("localAddress: " + localAddress + ", remoteAddress: " + remoteAddress + ", projectDir: " + projectDir);
        projectName = "";
        String lfsRemoteAddress = TransferUtil.getLFSRemoteAddress(localAddress, remoteAddress);
        List<TFile> allFiles = getAllLFSFiles(lfsRemoteAddress, projectDir);
        createLocalDir(projectDir, newProjectName);
        progressHandler.setTotalSize(getToalSize(allFiles));
        for (TFile tFile : allFiles) {
            // Cancel is checked after each copy, so the file in progress always finishes before
            // upload returns null.
            uploadFile(lfsRemoteAddress, projectDir, newProjectName, tFile, progressHandler,Long.parseLong(tFile.getSize()));
            if (progressHandler.isCancel()) {
                return null;
            }
        }
        return projectName;
    }

    /**
     * Each size attribute is parsed as a long, so a missing or non-numeric size throws before any
     * file is copied.
     */
    private long getToalSize(List<TFile> allFiles){
        long size = 0;
        for (TFile tFile : allFiles) {
            size=size+Long.parseLong(tFile.getSize());
        }
        return size;
    }
    private long totalSize = 0L;

    private List<TFile> getAllLFSFiles(String lfsRemoteAddress, String localProjectDir) throws Exception {
        String projDir = lfsRemoteAddress + "/dev/sdcard/webroot/";
        LFSFile projDirFile = openLFSFile(projDir);
        return parseLFSDirInfo(lfsRemoteAddress, localProjectDir, projDirFile);
    }

    /**
     * Reads a directory's listing as XML whose root holds file elements with path, size and
     * last_modified attributes, and dir elements with a path. Files of a directory are collected
     * before recursing into its subdirectories, so the list is in depth-first order.
     */
    private List<TFile> parseLFSDirInfo(String lfsRemoteAddress, String localProjectDir, LFSFile dirFile) throws Exception {
        List<TFile> allFiles = new ArrayList<TFile>();
        byte[] dirInfo = getLFSFileContent(dirFile);
        //Parse Xml
        SAXReader reader = new SAXReader();
        // The parser is set not to fetch external entities or external DTDs, so the listing is
        // parsed from its own bytes only.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = reader.read(new StringReader(new String(dirInfo).trim()));
        Element root = document.getRootElement();
        List<Element> files = root.elements("file");
        for (Element file : files) {
            TFile tFile = parseXml2TFile(file);
            allFiles.add(tFile);
            if (tFile.getPath().contains("project.udw")) {
                projectName = getProjectName(lfsRemoteAddress + tFile.getPath());
            }
        }
        List<Element> dirs = root.elements("dir");
        for (Element dir : dirs) {
            TDir tDir = parseXml2TDir(dir);
            LFSFile oneDirFile = openLFSFile(lfsRemoteAddress + tDir.getPath());
            allFiles.addAll(parseLFSDirInfo(lfsRemoteAddress, localProjectDir, oneDirFile));
        }
        return allFiles;
    }

    private byte[] getLFSFileContent(LFSFile lfsFile) throws Exception {
        byte[] fileContent;
        try {
            // The buffer size comes from stat while the file is still open; the finally closes the
            // file after reading or on failure, so every file opened by openLFSFile is closed
            // here.
            fileContent = new byte[getLFSFileSize(lfsFile)];
            lfsFile.read(fileContent, 0, -1);
        } finally {
            lfsFile.close();
        }
        return fileContent;
    }

    private TFile parseXml2TFile(Element file) {
        TFile tFile = new TFile();
        tFile.setPath(file.attributeValue("path"));
        tFile.setSize(file.attributeValue("size"));
        tFile.setLast_modified(file.attributeValue("last_modified"));
        return tFile;
    }

    private TDir parseXml2TDir(Element dir) {
        TDir tDir = new TDir();
        tDir.setPath(dir.attributeValue("path"));
        return tDir;
    }

    private LFSFile openLFSFile(String path) throws Exception {
        LFSFile lfsFile = new LFSFile(path);
        lfsFile.open(8388608);
        return lfsFile;
    }

    private int getLFSFileSize(LFSFile lfsFile) throws Exception {
        LFSFile.LFSFileInfo lfsFileInfo = lfsFile.stat();
        long mSize = lfsFileInfo.m_lSize;
        // Going through a String turns a size above Integer.MAX_VALUE into a NumberFormatException
        // instead of a wrapped negative value.
        return Integer.valueOf(String.valueOf(mSize));
    }

    private String getProjectName(String path) throws Exception {
        LFSFile lfsProjectFile = openLFSFile(path);
        byte[] projecContent = getLFSFileContent(lfsProjectFile);
        TProjectObj projectObj = ConverterUtil.converyToJavaBean(new String(projecContent), TProjectObj.class);
        return projectObj.getName();
    }

    private void createLocalDir(String localProjectDir, String path) throws Exception {
        File localDir = new File(localProjectDir + File.separator + path);
        // File.delete removes only a file or an empty directory, so an existing folder with
        // contents stays, and mkdir creates only the last level.
        if (localDir.exists()) {
            localDir.delete();
        }
        localDir.mkdir();
    }

    private void uploadFile(String lfsRemoteAddress, String localProjectDir, String newProjectName, TFile tFile, TransferProgressHandler progressHandler,long fileSize) throws Exception {
        LFSFile lfsFile = openLFSFile(lfsRemoteAddress + tFile.getPath());
        byte[] fileContent = getLFSFileContent(lfsFile);
        File file = createLocalFile(localProjectDir, newProjectName, tFile);
        progressHandler.progress(tFile.getPath(), fileSize);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(fileContent);
            out.flush();
        } finally {
            out.close();
        }
    }

    private File createLocalFile(String localProjectDir, String newProjectName, TFile tFile) throws Exception {
        String lfsPath = tFile.getPath();
        // Assumes the listed path starts with /dev/sdcard/webroot/. Every occurrence of lwe is
        // replaced, so pages/main.lwe becomes pages/main.html.
        String path = lfsPath.substring("/dev/sdcard/webroot/".length());
        if (path.contains("lwe")) {
            path = path.replace("lwe", "html");
        }
        // Throws before anything is created unless the file's canonical path lies strictly below
        // the new project folder.
        checkInsideDir(new File(localProjectDir + File.separator + newProjectName),
                new File(localProjectDir + File.separator + newProjectName + File.separator + path));
        if (path.lastIndexOf("/") != -1) {
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            path = path.substring(0, path.lastIndexOf("/"));
            File parentDir = new File(localProjectDir + File.separator + newProjectName + File.separator + path);
            parentDir.mkdirs();
            path = path + File.separator + fileName;
        }
        File file = new File(localProjectDir + File.separator + newProjectName + File.separator + path);
        file.createNewFile();
        return file;
    }

    private static void checkInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Canonical paths resolve .. and links; adding the separator means a base of demo does not
        // accept demo2/x, and the base folder itself is refused.
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("File path outside project folder: " + target.getPath());
        }
    }
}
