package com.zenridor.comm.transfer.implement;

import com.zenridor.comm.transfer.DownloaderProxy;
import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.UploaderProxy;
import com.zenridor.comm.transfer.lfs.TFile;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.UDWProjectTest;
import com.zenridor.core.project.UDWProjectUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingWorker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import standin.DeviceStandIn;

import static org.junit.Assert.*;

/**
 * Download and upload through the proxies and the LFS classes against the device stand-in on
 * 127.0.0.1, LFS on port 135 as the program addresses it.
 */
public class LFSTransferTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A copy of the sample with a tag table (that file comes from another branch). */
    private UDWProject sample() throws Exception {
        // The copy is made under its own temporary folder, pc, and gets a minimal tag table
        // written beside the project files.
        UDWProject project = UDWProjectTest.openSampleCopy(tmp.newFolder("pc"));
        Files.write(FileUtil.toFile(project.getProjectDirectory()).toPath().resolve("tagtable.vm"), "<variables/>".getBytes());
        return project;
    }

    /**
     * Gives the proxies a progress handler whose worker does nothing in the background.
     */
    private static TransferProgressHandler handler() {
        TransferProgressHandler handler = new TransferProgressHandler("test");
        handler.setSwingWorker(new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                return null;
            }
        });
        return handler;
    }

    /**
     * A sorted set of paths relative to dir, holding regular files only. Directories are left out,
     * so empty folders do not count.
     */
    private static Set<String> files(Path dir) throws Exception {
        // Closing the walk stream releases the directory handles that Files.walk keeps open.
        try (Stream<Path> walk = Files.walk(dir)) {
            return walk.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString()).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    @Test
    public void sampleDownloadsToTheCardAndUploadsBackUnderANewName() throws Exception {
        UDWProject project = sample();
        FileObject root = project.getProjectDirectory();
        Path card = tmp.newFolder("card").toPath(), webroot = card.resolve("webroot"), up = tmp.newFolder("up").toPath();
        // A stale file under webroot: the exact set comparison after the download then shows the
        // old content was removed.
        Files.createDirectories(webroot.resolve("old"));
        Files.write(webroot.resolve("old/stale.txt"), new byte[1]);
        // The list is taken before the download, so it is the set the proxy is expected to send.
        List<FileObject> listed = LFSFileFilter.getCheckedFileList(project);
        try (DeviceStandIn device = new DeviceStandIn(card, "1.83.00", true)) {
            // Port 135 is given in the third argument; the class comment names it as the LFS port.
            device.start("127.0.0.1", 0, 135, 0);
            new DownloaderProxy().download("127.0.0.1", "127.0.0.1", project, handler());
            Set<String> expected = new TreeSet<String>();
            for (FileObject f : listed) {
                // Only a trailing .html is renamed, so index.html becomes index.lwe, while
                // css/nav.css keeps its name.
                String onCard = FileUtil.getRelativePath(root, f).replaceAll("\\.html$", ".lwe");
                expected.add(onCard);
                assertArrayEquals(onCard, f.asBytes(), Files.readAllBytes(webroot.resolve(onCard)));
            }
            // the old webroot is cleared first
            assertEquals(expected, files(webroot));

            // Files go into up/Demo, but the value returned is the name Sample that the project
            // already had.
            assertEquals("Sample", new UploaderProxy().upload("127.0.0.1", "127.0.0.1", up.toString(), "Demo", handler()));
        }
        Path demo = up.resolve("Demo");
        for (FileObject f : listed) {
            String name = FileUtil.getRelativePath(root, f);
            // Names are compared with .html again, which shows the upload maps .lwe back.
            assertArrayEquals(name, f.asBytes(), Files.readAllBytes(demo.resolve(name)));
        }
        // The uploaded tree must equal the whole project folder, the tag table included, and
        // contain no extra files.
        assertEquals(files(FileUtil.toFile(root).toPath()), files(demo));
        // as UploaderClient does next
        UDWProjectUtil.renameUdwProject("Demo", demo.toString());
        // Reopens the renamed folder as a project, to read the name that renameUdwProject stored.
        UDWProject uploaded = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(demo.toFile()));
        assertEquals("Demo", uploaded.getProjectInfoObject().getName());
    }

    @Test
    public void filterListsTheSampleAndAMissingFileStopsTheDownload() throws Exception {
        UDWProject project = sample();
        File dir = FileUtil.toFile(project.getProjectDirectory());
        Set<String> listed = new TreeSet<String>();
        for (FileObject f : LFSFileFilter.getCheckedFileList(project)) {
            listed.add(FileUtil.getRelativePath(project.getProjectDirectory(), f));
        }
        // The filter lists every regular file in the project folder.
        assertEquals(files(dir.toPath()), listed);

        // After the delete, the list keeps a null entry in place of the missing file.
        project.getProjectDirectory().getFileObject("css/nav.css").delete();
        assertTrue(LFSFileFilter.getCheckedFileList(project).contains(null));
        try {
            // nothing listens: the download must stop before it connects
            new DownloaderProxy().download("127.0.0.1", "127.0.0.1", project, handler());
            fail("downloaded without css/nav.css");
        } catch (Exception expected) {
            // The class must be exactly Exception. A subclass such as a connection failure would
            // show that the download got past its file check.
            assertEquals(Exception.class, expected.getClass());
        }
    }

    @Test
    public void uploadedPathsMapBackAndStayInsideTheProjectFolder() throws Exception {
        // A private method, reached by reflection with access forced on.
        Method createLocalFile = LFSUploader.class.getDeclaredMethod("createLocalFile", String.class, String.class, TFile.class);
        createLocalFile.setAccessible(true);
        File up = tmp.getRoot();
        TFile tFile = new TFile();
        tFile.setPath("/dev/sdcard/webroot/js/page.lwe");
        // The card prefix /dev/sdcard/webroot is dropped, .lwe becomes .html, and the rest is
        // placed under up/Demo.
        assertEquals(new File(up, "Demo/js/page.html"), createLocalFile.invoke(new LFSUploader(), up.getPath(), "Demo", tFile));
        assertTrue(new File(up, "Demo/js/page.html").isFile());
        // The .. step resolves to a path outside the Demo folder.
        tFile.setPath("/dev/sdcard/webroot/../outside.txt");
        try {
            createLocalFile.invoke(new LFSUploader(), up.getPath(), "Demo", tFile);
            fail("wrote outside the project folder");
        } catch (InvocationTargetException e) {
            // Reflection wraps the method's own exception, so the message is read from the cause.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("File path outside project folder"));
        }
        assertFalse(new File(up, "outside.txt").exists());
    }

    /** A project in a parent folder of its own name, holding a page named like it. */
    @Test
    public void remoteNamesStartAtTheProjectFolderItself() throws Exception {
        // The parent folder is named Sample, and so is the project. A page named Sample.html then
        // shows whether the path is cut at the right folder.
        UDWProject project = UDWProjectTest.openSampleCopy(tmp.newFolder("Sample"));
        FileObject root = project.getProjectDirectory();
        FileObject page = root.createData("Sample", "html");
        Method remoteName = LFSDownloader.class.getDeclaredMethod("getRemoteFileName", String.class, FileObject.class, FileObject.class);
        remoteName.setAccessible(true);
        // The first argument is prefixed as it is, with no separator, and the path starts below
        // the project folder. So Sample.html becomes Sample.lwe, with no Sample/ from the parent.
        assertEquals("a/dev/sdcard/webroot/Sample.lwe", remoteName.invoke(new LFSDownloader(), "a", root, page));
        assertEquals("a/dev/sdcard/webroot/css/nav.css", remoteName.invoke(new LFSDownloader(), "a", root, root.getFileObject("css/nav.css")));
    }
}
