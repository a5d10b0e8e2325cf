/*
 * Opens a copy of the sample project through the NetBeans ProjectManager and checks what the
 * loaded project reports. It checks the name, the first page, the image properties and the nodes
 * of the logical view, and that a rename is written back. openSampleCopy first copies the folder
 * tree into a JUnit temporary folder, so each test works on its own copy rather than on the
 * sample. child looks one level down a node's children by file name.
 */
package com.zenridor.core.project;

import com.zenridor.editor.actions.ImagePropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;

import static org.junit.Assert.*;

public class UDWProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Copies sample/Sample into dir and opens the copy as the program's Open Project does. */
    public static UDWProject openSampleCopy(File dir) throws IOException {
        Path from = Paths.get("../sample/Sample"), to = dir.toPath().resolve("Sample");
        // Files.walk gives a folder before what it holds, so Files.copy makes each folder before
        // its files arrive. The first path is from itself, whose relative path is empty, so the
        // Sample folder is made first.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(FileUtil.normalizeFile(to.toFile())));
    }

    /**
     * getNodes(true) waits for children that are computed lazily. A name that no child's primary
     * file carries fails the test with an AssertionError instead of returning null.
     */
    static Node child(Node parent, String name) {
        for (Node n : parent.getChildren().getNodes(true)) {
            if (n.getLookup().lookup(org.openide.loaders.DataObject.class).getPrimaryFile().getNameExt().equals(name)) {
                return n;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void sampleOpensWithItsFilesShownAndTheProjectInEachNode() throws Exception {
        UDWProject project = openSampleCopy(tmp.getRoot());
        // The temporary root must not count as a project; only the Sample folder inside it is one.
        assertNull(ProjectManager.getDefault().findProject(FileUtil.toFileObject(tmp.getRoot())));
        assertEquals("Sample", project.getProjectInfoObject().getName());
        assertEquals("index", project.getProjectInfoObject().getPages().get(0).getPageName());
        assertEquals(Collections.singleton("logo.png"), ImagePropertiesUtil.getInstance(project).keySet());

        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        List<String> shown = new ArrayList<String>();
        for (Node n : root.getChildren().getNodes(true)) {
            shown.add(n.getDisplayName());
        }
        // containsAll rather than equals lets the view show more entries than these. The list
        // itself is the failure message.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("js", "css", "img", "project.udw", "tag.ref")));
        assertSame(project, root.getLookup().lookup(UDWProject.class));
        assertSame(project, child(child(root, "js"), "jquery.js").getLookup().lookup(UDWProject.class));
    }

    @Test
    public void renameWritesTheNewNameIntoProjectUdw() throws Exception {
        UDWProject project = openSampleCopy(tmp.getRoot());
        UDWProjectUtil.renameUdwProject("Demo", FileUtil.toFile(project.getProjectDirectory()).getPath());
        // The same project object, not a reopened one, must report the new name, and the pages
        // must survive the rewrite.
        assertEquals("Demo", project.getProjectInfoObject().getName());
        assertEquals("index", project.getProjectInfoObject().getPages().get(0).getPageName());
    }
}
