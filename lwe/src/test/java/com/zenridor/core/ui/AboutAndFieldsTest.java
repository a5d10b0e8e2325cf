/*
 * Checks several editor widgets and helpers without starting the application. These are the About
 * panel's tabs and texts, the address and subnet mask fields and their rules, the address book
 * table's row checks and row header, the spinner's stepping, version ordering and data binding
 * address conversion. Two private helpers walk a Swing component tree depth first: texts gathers
 * label and text area texts, and find returns the first component of a type. The branding is set
 * once before all tests so that bundle lookups use the branded variants.
 */
package com.zenridor.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenridor.comm.transfer.ui.AddressBookPanel;
import com.zenridor.common.Version;
import com.zenridor.libs.DataBindingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.NbBundle;

public class AboutAndFieldsTest {

    @BeforeClass
    public static void branding() {
        NbBundle.setBranding("lwe");
    }

    /**
     * Each JLabel and JTextArea text is ended by a newline, so a test can tell where one text
     * stops. Every child is searched in turn, since Swing components are Containers.
     */
    private static String texts(Container container) {
        StringBuilder texts = new StringBuilder();
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel) {
                texts.append(((JLabel) c).getText()).append('\n');
            } else if (c instanceof JTextArea) {
                texts.append(((JTextArea) c).getText()).append('\n');
            }
            if (c instanceof Container) {
                texts.append(texts((Container) c));
            }
        }
        return texts.toString();
    }

    /**
     * Depth first in component order: a component of the type wins before its own children are
     * looked at, and null means none was found.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** J2: About shows General, System and Notice. */
    @Test
    public void aboutShowsGeneralSystemAndNotice() {
        LWEAboutPanel about = new LWEAboutPanel();
        JTabbedPane tabs = (JTabbedPane) about.getComponent(0);
        assertEquals("General", tabs.getTitleAt(0));
        assertEquals("System", tabs.getTitleAt(1));
        assertEquals("Notice", tabs.getTitleAt(2));
        String general = texts((Container) tabs.getComponentAt(0));
        // Because texts ends each text with a newline, some label or text area must end with the
        // name, not merely contain it.
        assertTrue(general, general.contains("LWE\n") && general.contains("V1.0.1"));
        String system = texts((Container) tabs.getComponentAt(1));
        assertTrue(system, system.contains("Language Used:") && system.contains("Total Java Memory:"));
        assertFalse(texts((Container) tabs.getComponentAt(2)).trim().isEmpty());
    }

    /** J14: the field's own main opens a window with the address. */
    @Test
    public void mainOpensTheAddressField() {
        // Frame.getFrames also lists frames that were disposed but not yet collected, so the count
        // of one holds only when no other frame was made in this JVM. A headless JVM cannot show
        // the frame at all.
        IPAddressJTextField.main(null);
        Frame[] frames = Frame.getFrames();
        assertEquals(1, frames.length);
        for (Frame frame : frames) {
            assertTrue(frame.isShowing());
            assertEquals("192.36.1.176", find(frame, IPAddressJTextField.class).getIP());
            frame.dispose();
        }
    }

    @Test
    public void addressAndMaskRules() {
        assertTrue(IPAddressJTextField.isIPAddressLegal("192.0.2.8"));
        assertTrue(IPAddressJTextField.isIPAddressLegal("10.05.0.255"));
        assertFalse(IPAddressJTextField.isIPAddressLegal("192.0.2.256"));
        assertFalse(IPAddressJTextField.isIPAddressLegal("192.0.2"));
        assertTrue(SubnetMaskJTextField.isSubnetLegal("255.255.252.0"));
        assertFalse(SubnetMaskJTextField.isSubnetLegal("255.255.255.255"));
        assertFalse(SubnetMaskJTextField.isSubnetLegal("255.0.255.0"));
        assertFalse(SubnetMaskJTextField.isSubnetLegal("254.0.0.0"));
    }

    /** J8: OK is refused while any row holds an illegal mask, not only the cell edited last. */
    @Test
    public void addressBookChecksEveryRow() {
        AddressBookPanel book = new AddressBookPanel(null);
        JTable table = find(book, JTable.class);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.addRow(new Object[]{"A", "192.  0.  2.  8", "255.255.255.  1", "", ""});
        model.addRow(new Object[]{"B", "192.  0.  2.  9", "", "", ""});
        // Row 0's mask stays illegal while row 1 is edited to a legal one. checkFieldContents is
        // expected to refuse because of row 0, and afterwards the open editor's value must already
        // be in the model.
        table.editCellAt(1, AddressBookPanel.INDEX_MASK);
        ((IPAddressJTextField) table.getEditorComponent()).setIP("255.255.255.  0");
        assertFalse(book.checkFieldContents());
        assertEquals("255.255.255.  0", model.getValueAt(1, AddressBookPanel.INDEX_MASK));
    }

    /** The table's rows: a first Shift-click on the row header, Insert with no row selected. */
    @Test
    public void rowHeaderShiftClickAndInsertWithoutASelection() {
        AddressBookPanel book = new AddressBookPanel(null);
        JTable table = find(book, JTable.class);
        assertEquals(new java.awt.Color(226, 226, 226), table.getTableHeader().getBackground());
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        IndexedJTablePanel rows = find(book, IndexedJTablePanel.class);
        rows.addRowIntoJTable(-1, null);
        rows.addRowIntoJTable(-1, null);
        JList header = (JList) rows.getRowHeader().getView();
        // y = 2 falls in the header's first row. A Shift-click with no earlier selection is
        // expected to select that row alone.
        int shift = MouseEvent.SHIFT_DOWN_MASK, y = 2;
        // The listeners are driven directly, press before click as the toolkit sends them, so no
        // visible window is needed.
        for (MouseListener l : header.getMouseListeners()) {
            l.mousePressed(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, shift | MouseEvent.BUTTON1_DOWN_MASK, 2, y, 1, false, MouseEvent.BUTTON1));
            l.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, shift, 2, y, 1, false, MouseEvent.BUTTON1));
        }
        assertEquals(0, table.getSelectedRow());

        // Insert with nothing selected is expected to add a row at the end and select it: from two
        // rows to three, with the new one at index 2.
        table.clearSelection();
        for (KeyListener l : table.getKeyListeners()) {
            l.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
        }
        assertEquals(3, model.getRowCount());
        assertEquals(2, table.getSelectedRow());
    }

    /** The spinner steps on the grid counted from its minimum: min 1, step 2 gives 1, 3, 5. */
    @Test
    public void spinnerStepsFromItsMinimum() {
        EditableNumericSpinner spinner = new EditableNumericSpinner();
        spinner.setMinMax(1, 9);
        spinner.setIncrement(2);
        spinner.setValue(1);
        spinner.getNumberField().Inc();
        assertEquals(3, spinner.getValue());
        spinner.getNumberField().Inc();
        assertEquals(5, spinner.getValue());
    }

    @Test
    public void versionsOrderByMajorMinorThenBuild() throws Exception {
        // The constructor is private, so reflection makes the instances. An unchanged instance
        // must compare equal to the current version.
        Constructor<Version> make = Version.class.getDeclaredConstructor();
        make.setAccessible(true);
        Version newer = make.newInstance();
        Field minor = Version.class.getDeclaredField("minorVersion");
        minor.setAccessible(true);
        // Minor 1 and build 0 make a version that must sort after the current one. compareTo is
        // checked for exactly -1 and 1, not only for their signs.
        minor.setInt(newer, 1);
        Field build = Version.class.getDeclaredField("buildVersion");
        build.setAccessible(true);
        build.setInt(newer, 0);
        assertEquals(-1, Version.getCurrentVersion().compareTo(newer));
        assertEquals(1, newer.compareTo(Version.getCurrentVersion()));
        assertEquals(0, Version.getCurrentVersion().compareTo(make.newInstance()));
    }

    @Test
    public void dataBindingAddresses() {
        assertEquals("43", DataBindingUtils.getAddressByBlockNumberOrVM("5.3"));
        assertEquals("40", DataBindingUtils.getAddressByBlockNumberOrVM(" 5 "));
        assertEquals("10", DataBindingUtils.getAddressByBlockNumberOrVM("S2.3"));
        assertEquals("32", DataBindingUtils.getAddressByBlockNumberOrVM("AQ3"));
        assertEquals("9", DataBindingUtils.getAddressByBlockNumberOrVM("VW10"));
        assertEquals("129", DataBindingUtils.getRangeByBlockType("I"));
        assertEquals("4", DataBindingUtils.getTypeByAccessMode("Word"));
    }
}
