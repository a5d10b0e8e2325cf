/*
 * Drives the tag table editor, VmTopComponent, through the preferred action of a UdwVmDataObject's
 * node, on a copy of the sample tag table in a temporary directory. The test edits two cells,
 * undoes and redoes, saves, and checks the XML. It then closes the editor with a project CLOSE
 * event and opens a new one on the saved file. All Swing work goes through invokeAndWait, so each
 * step has finished on the event thread before the next assertion.
 */
package com.zenridor.core.filetype.vm;

import com.zenridor.core.project.LWEProjectEventDispatcher;
import com.zenridor.core.project.LWEProjectEventType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.api.actions.Savable;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import static org.junit.Assert.*;

/**
 * J6 through the Tag Table node of a real UdwVmDataObject on a copy of the sample tag table.
 */
public class VmTopComponentTest {

    /**
     * Set by open() to the TopComponent that the node's action activated.
     */
    private VmTopComponent editor;

    @BeforeClass
    public static void brand() {
        // The started program runs with the lwe branding, which the settings are read under.
        NbBundle.setBranding("lwe");
    }

    @Test
    public void editUndoRedoSaveAndReload() throws Exception {
        Path dir = Files.createTempDirectory("vm");
        // The path is relative to the working directory, so the test expects to run from a module
        // beside the sample folder.
        Path vm = Files.copy(Paths.get("../sample/Sample/tagtable.vm"), dir.resolve("tagtable.vm"));
        // A LocalFileSystem over the temporary directory lets DataObject.find resolve the copy to
        // its registered data object type.
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(dir.toFile());
        DataObject dobj = DataObject.find(fs.findResource("tagtable.vm"));
        assertTrue(dobj instanceof UdwVmDataObject);

        open(dobj);
        // Table view columns 1 and 3 are the model's columns 2 and 4, as the reads below show.
        edit(0, 1, "Main Lamp");
        edit(0, 3, "5.3");
        assertNotNull(editor.getLookup().lookup(Savable.class));
        // An unsaved editor shows its title in bold with a leading asterisk.
        assertTrue(editor.getHtmlDisplayName().startsWith("<html><b> *"));
        TableModel model = table().getModel();
        SwingUtilities.invokeAndWait(() -> editor.getUndoRedo().undo());
        // Undo reverts only the last edit, so column 4 goes back to its loaded value while the
        // name stays.
        assertEquals("1.0", model.getValueAt(0, 4));
        SwingUtilities.invokeAndWait(() -> editor.getUndoRedo().redo());
        assertEquals("5.3", model.getValueAt(0, 4));

        editor.getLookup().lookup(Savable.class).save();
        String xml = new String(Files.readAllBytes(vm), "UTF-8");
        assertTrue(xml, xml.contains("<name>Main Lamp</name>"));
        // The stored realvalue numbers come from the visible texts, as ConverterUtil does for a
        // row.
        assertTrue(xml, xml.contains("<blockNum realvalue=\"43\">5.3</blockNum>"));
        assertTrue(xml, xml.contains("<blockType realvalue=\"129\">I</blockType>"));
        assertTrue(xml, xml.contains("<type realvalue=\"4\">Word</type>"));
        // After the save, nothing is left to save, both in the editor and in the global registry,
        // and the title loses its marker.
        assertNull(editor.getLookup().lookup(Savable.class));
        assertTrue(Savable.REGISTRY.lookupAll(Savable.class).isEmpty());
        assertEquals("<html>Tag Table", editor.getHtmlDisplayName());

        // CLOSE closes the editor; opening the node again reads the saved file.
        SwingUtilities.invokeAndWait(() -> LWEProjectEventDispatcher.getInstance().firProjectEvent(LWEProjectEventType.CLOSE));
        assertFalse(editor.isOpened());
        VmTopComponent closed = editor;
        open(dobj);
        // The closed instance is not reused, so the values below are read from the saved file.
        assertNotSame(closed, editor);
        assertEquals("Main Lamp", table().getModel().getValueAt(0, 2));
        assertEquals("5.3", table().getModel().getValueAt(0, 4));
        // The edits changed cells only; the table still has the sample's three rows.
        assertEquals(3, table().getRowCount());
    }

    private void open(DataObject dobj) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            dobj.getNodeDelegate().getPreferredAction().actionPerformed(null);
            // Taken inside the same event-thread task, so the activated component is the one the
            // action just opened.
            editor = (VmTopComponent) TopComponent.getRegistry().getActivated();
        });
    }

    private JTable table() {
        // The editor's first child is a scroll pane, whose viewport holds the table.
        return (JTable) ((JScrollPane) editor.getComponent(0)).getViewport().getView();
    }

    /**
     * Types a value into a cell the way the user does: start editing, then commit.
     */
    private void edit(int row, int column, String value) throws Exception {
        // Editing starts in its own event-thread turn, so the editor component exists before its
        // text is set.
        SwingUtilities.invokeAndWait(() -> table().editCellAt(row, column));
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) table().getEditorComponent()).setText(value);
            // stopCellEditing commits the text to the model, which records the edit for undo.
            table().getCellEditor().stopCellEditing();
        });
    }
}
