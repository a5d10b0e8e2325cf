/*
 * Builds the fixed list of local files that LFSDownloader sends to the device, as FileObjects
 * under the project folder. getCheckedFileList joins four groups in order: bundled script and
 * style files under js, two stylesheets under css, images under img, and the page and project
 * files at the project root. Each entry comes from FileUtil.toFileObject, which yields null for a
 * path that does not exist, so the list can hold nulls and LFSDownloader stops at the first one.
 * No step removes duplicates.
 */
package com.zenridor.comm.transfer.implement;

import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.TPage;
import com.zenridor.editor.actions.ImagePropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public class LFSFileFilter {

    /**
     * The order of the groups is the order in which files are written to the device and reported
     * as progress.
     */
    public static List<FileObject> getCheckedFileList(UDWProject udwProject) {
        List<FileObject> checkedFileList = new ArrayList<FileObject>();
        // The root comes from the project here; getIMGFiles and getProjectFiles read it again from
        // the same project.
        FileObject rootFolder = udwProject.getProjectDirectory();
        //All js file is selected by default.
        checkedFileList.addAll(getJSFiles(rootFolder));
        //All css file is selected by default.
        checkedFileList.addAll(getCSSFiles(rootFolder));
        // Image names come from project data, so this group varies with the project, unlike the
        // fixed js and css groups.
        checkedFileList.addAll(getIMGFiles(udwProject));
        checkedFileList.addAll(getProjectFiles(udwProject));
        return checkedFileList;
    }

    /**
     * Always adds the same twenty paths under js, including jqueryui's stylesheet and its images,
     * whatever the project holds; every one must exist for a download to go ahead.
     */
    private static List<FileObject> getJSFiles(FileObject rootFolder) {
        List<FileObject> resultFiles = new ArrayList<FileObject>();
        // Paths are built by string concatenation with the platform separator, starting from the
        // project folder's path.
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "analog.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "edit.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jquery.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "render.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "jqueryui.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "jqueryui.css")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic1.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic2.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic3.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic4.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic5.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg1.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg2.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg3.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg4.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg5.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg6.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg7.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibgb.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibgy.png")));
        return resultFiles;
    }

    /**
     * Only these two stylesheets are sent; other files under css are left out.
     */
    private static List<FileObject> getCSSFiles(FileObject rootFolder) {
        List<FileObject> resultFiles = new ArrayList<FileObject>();
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "css" + File.separator + "edit.css")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "css" + File.separator + "nav.css")));
        return resultFiles;
    }

    /**
     * Each key of the project's image properties is taken as a file name under img, then three
     * fixed images are added; a key equal to one of those three names puts that file in the list
     * twice.
     */
    private static List<FileObject> getIMGFiles(UDWProject udwProject) {
        FileObject rootFolder = udwProject.getProjectDirectory();
        List<FileObject> resultFiles = new ArrayList<FileObject>();
        // Keys are typed as Object, so each is turned into text with toString before being joined
        // to the path.
        for (Object k : ImagePropertiesUtil.getInstance(udwProject).keySet()) {
            resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + k.toString())));
        }
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "Default.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "uibg2.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "uibg5.png")));
        return resultFiles;
    }

    /**
     * A page named tagtable gets only the tagtable.vm entry; every other page gets three entries,
     * so each page needs its .htm, .html and .cmp file on disk. Example: pages index and tagtable
     * give index.htm, index.html, index.cmp, then tagtable.vm, img.pts, project.udw and tag.ref.
     */
    private static List<FileObject> getProjectFiles(UDWProject udwProject) {
        List<FileObject> resultFiles = new ArrayList<FileObject>();
        FileObject rootFolder = udwProject.getProjectDirectory();
        for (TPage p : udwProject.getProjectInfoObject().getPages()) {
            if (!"tagtable".equals(p.getPageName())) {
                resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + p.getPageName() + ".htm")));
                resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + p.getPageName() + ".html")));
                resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + p.getPageName() + ".cmp")));
            }
        }
        // These four root files are added once even when the project has no pages, and tagtable.vm
        // is added whether or not a tagtable page exists.
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "tagtable" + ".vm")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img.pts")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "project.udw")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "tag.ref")));
        return resultFiles;
    }

}
