/*
 * Copies the children of a local application root to a remote tree through an RPCFileClient and
 * reports each step to a progress handler. download() first deletes the remote /webroot. It then
 * walks the local tree depth first, creating each folder and writing each file under /webroot at
 * the same relative path. The first failed create or write ends the walk, and that false result is
 * what download() returns. The handler's start() runs once before any work, and finish() runs once
 * on each normal return.
 */
package com.zenridor.comm.transfer;

import java.io.IOException;

import org.openide.filesystems.FileObject;

/**
 * ファイルダウンロークラス
 * 
 * 
 */
public class FileDownloader {

    private static final String FILE_SEPARATOR = "/";
    private static final String WEBROOT = FILE_SEPARATOR + "webroot";

    private RPCFileClient client;
    private FileObject appRoot;
    private TransferProgressHandler progressHandler;

    /**
     * コンストラクタ
     * 
     * @param appRoot
     *            アプリルート
     * @param client
     *            ダウンローダ
     */
    FileDownloader(FileObject appRoot, RPCFileClient client,
            TransferProgressHandler progressHandler) {
        this.appRoot = appRoot;
        this.client = client;
        this.progressHandler = progressHandler;
    }

    /**
     * Returns the client's delete result for /webroot. An IOException is printed and turned into
     * false, which makes download() stop before anything is written.
     */
    private boolean clearWebRoot() {
        boolean rt = false;
        try {
            // "/webroot"をクリア
            rt = client.delete(WEBROOT);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rt;
    }

    /**
     * ダウンロード
     * 
     */
    public boolean download() throws Exception {
        appRoot.getSize();
        progressHandler.start();
        // プロセスステータス
        progressHandler.progress("Cleaning web root.");
        // The remote web root is deleted before anything is written. If the delete fails or
        // throws, the method finishes the progress and returns false straight away.
        boolean rt = clearWebRoot();
        if (!rt) {
            progressHandler.progress("Clean web root failed.");
            progressHandler.finish();
            return rt;
        }
        // プロセスステータス
        progressHandler.progress("Start to download... ...");
        FileObject[] files = appRoot.getChildren();
        // Top-level entries go straight under /webroot. The completed message and finish() are
        // sent even after a failure, so callers must check the returned flag. An empty root
        // returns the true left over from the clean step.
        for (FileObject c : files) {
            if (c.isFolder()) {
                rt = downloadFolder(WEBROOT, c, client);
            } else {
                rt = downloadFile(WEBROOT, c, client);
            }
            // 失敗の場合、ループストップ
            if (!rt) {
                break;
            }
        }

        // プロセスステータス
        progressHandler.progress("Download completed... ...");
        progressHandler.finish();

        return rt;
    }

    private boolean downloadFolder(String fwPath, FileObject folder,
            RPCFileClient client) throws Exception {
        // プロセスステータス
        progressHandler.progress("Creating folder: " + folder.getName());

        // The remote path grows by one segment per level. For a local folder img holding a.png,
        // the folder is created as /webroot/img and the file is written as /webroot/img/a.png. A
        // folder with no children returns the create result.
        boolean rt = client.create(fwPath + FILE_SEPARATOR + folder.getName(),
                true);
        if (!rt) {
            progressHandler.progress("Creating folder failed: "
                    + folder.getName());
            return rt;
        }

        FileObject[] child = folder.getChildren();
        fwPath = fwPath + FILE_SEPARATOR + folder.getName();
        for (FileObject c : child) {
            if (c.isFolder()) {
                rt = downloadFolder(fwPath, c, client);
            } else {
                rt = downloadFile(fwPath, c, client);
            }
            // 失敗の場合、ループストップ
            if (!rt) {
                break;
            }
        }
        return rt;
    }

    private boolean downloadFile(String pPath, FileObject file,
            RPCFileClient client) throws IOException {

        // プロセスステータス
        progressHandler.progress("Downloading file: " + file.getName());

        // The extension is cut to three characters, so index.html is written as index.htm and
        // photo.jpeg as photo.jpe. A file with no extension gets no dot.
        String ext = file.getExt();
        if (file.getExt().length() > 3) {
            ext = file.getExt().substring(0, 3);
        }
        boolean rt = client.write(pPath + FILE_SEPARATOR + file.getName()
                + (ext.isEmpty() ? "" : "." + ext), file, progressHandler);
        if(!rt){
            progressHandler.progress("Downloading file failed: " + file.getName());
        }
        return rt;
    }

}
