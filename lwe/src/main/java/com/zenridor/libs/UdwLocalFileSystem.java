/*
 * Fixes the folders and files the editor works with, and creates temporary files as FileObjects.
 * The static block makes a "UDWP" folder under the system temporary directory. It also locates,
 * within the com.zenridor.editor module, the installed edit template folder, its sample main.html
 * and main.cmp, and the graph library. getTempFolder hands out that temporary folder, and
 * createTempFile makes files inside any valid folder. Both report problems as an IOException with
 * a localized message.
 */
package com.zenridor.libs;

import com.zenridor.common.LWEI18N;

import java.io.File;
import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.modules.InstalledFileLocator;

public class UdwLocalFileSystem extends LocalFileSystem {

    //Temp Folder init
    public static final File TEMP_FOLDER;
    public static final File TEMPLATE_FOLDER;
    public static final File SAMPLE_HTML;
    public static final File SAMPLE_COMP;
    public static final File GRAPH_FOLDER;

    static {
        File folder = new File(System.getProperty("java.io.tmpdir"), "UDWP");

        // Mkdir are idempotent, so let's do it to ensure it exists before any further work
        folder.mkdirs();
        TEMP_FOLDER = folder;
        // InstalledFileLocator returns null for a path it cannot find, so any of these four fields
        // can be null at run time.
        TEMPLATE_FOLDER = InstalledFileLocator.getDefault().locate(
                "res" + File.separator + "web" + File.separator + "edit", "com.zenridor.editor", false);
        SAMPLE_HTML = InstalledFileLocator.getDefault().locate(
                "res" + File.separator + "web" + File.separator + "edit" + File.separator + "main.html", "com.zenridor.editor", false);
        SAMPLE_COMP = InstalledFileLocator.getDefault().locate(
                "res" + File.separator + "web" + File.separator + "edit" + File.separator + "main.cmp", "com.zenridor.editor", false);
        GRAPH_FOLDER = InstalledFileLocator.getDefault().locate(
                "res" + File.separator + "Graph Library", "com.zenridor.editor", false);
    }

    public FileObject getTempFolder() throws IOException {
        // toFileObject returns null when the folder is missing on disk, for example if it was
        // deleted after the class loaded; that case, like an invalid or non-folder object, ends in
        // an IOException.
        FileObject tmpDir = FileUtil.toFileObject(TEMP_FOLDER);
        if (tmpDir != null && tmpDir.isFolder() && tmpDir.isValid()) {
            return tmpDir;
        } else {
            throw new IOException(LWEI18N.getInstance().getProperty("i18n.IOException.Cannot_Find_Temporary_Folder", "Cannot find temporary folder"));
        }
    }

    public FileObject createTempFile(FileObject parent, String prefix, String suffix, boolean deleteOnExit) throws IOException {
        if (parent.isFolder() && parent.isValid()) {
            // File.createTempFile puts a unique part between prefix and suffix, needs a prefix of
            // at least three characters and uses ".tmp" for a null suffix. A parent not backed by
            // a disk file gives a null directory, which puts the file in the system temporary
            // directory instead.
            File tmpFile = File.createTempFile(prefix, suffix, FileUtil.toFile(parent));
            if (deleteOnExit) {
                // Set on the plain file before the conversion, so it still applies if the
                // conversion fails.
                tmpFile.deleteOnExit();
            }
            FileObject fo = FileUtil.toFileObject(tmpFile);
            if (fo != null && fo.isData() && fo.isValid()) {
                return fo;
            } else {
                // Deletes the file just created so that a failed conversion leaves nothing behind.
                tmpFile.delete();
                throw new IOException(LWEI18N.getInstance().getProperty("i18n.IOException.Cannot_Create_Temporary_File", "Cannot create temporary file"));
            }
        } else {
            // Reached when parent is not a valid folder; a null parent throws NullPointerException
            // at the first check instead.
            throw new IOException(LWEI18N.getInstance().getProperty("i18n.IOException.Cannot_Create_Temporary_File", "Cannot create temporary file"));
        }
    }
}
