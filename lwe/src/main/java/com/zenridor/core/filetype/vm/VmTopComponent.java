package com.zenridor.core.filetype.vm;

import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.TVariableTable;
import com.zenridor.core.project.ILWEProjectEventListener;
import com.zenridor.core.project.LWEProjectEventDispatcher;
import com.zenridor.core.project.LWEProjectEventType;
import com.zenridor.core.ui.EditableNumericSpinner;
import com.zenridor.core.ui.IndexedJTablePanel;
import com.zenridor.core.ui.RasterJTable;
import com.zenridor.core.ui.SpinnerCellEditor;
import com.zenridor.core.ui.TableCellListener;
import com.zenridor.libs.UDWSavable;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.xml.bind.JAXBIntrospector;

import org.openide.awt.UndoRedo;
import org.openide.loaders.DataObject;
import org.openide.util.Exceptions;

/**
 * The editor of a tag table file: one row per variable in ConverterUtil's row layout (id,
 * position, name, block type, block number, type, length), with a blank entry row at the end.
 */
public class VmTopComponent extends UdwpTopComponent implements ILWEProjectEventListener {

    /**
     * Rows the table may hold, the blank entry row included.
     */
    private static final int MAX_ROWS = 256;
    private static final int POSITION_COLUMN = 1;
    private static final int LENGTH_COLUMN = 6;
    private final UdwVmDataObject dataObj;
    private final DefaultTableModel model;
    private final RasterJTable table;

    public VmTopComponent(UdwVmDataObject dataObj) throws IOException {
        this.dataObj = dataObj;
        // The Edit menu's callback actions find the focused cell editor's actions through this map.
        udwLkp.add(getActionMap());
        associateLookup(udwLkp);
        updateDisplayName();
        setHtmlDisplayName(updateTitle(false));
        String[] columns = {"Id", "Position", "Name", "BlockType", "BlockNum", "Type", "Length"};
        for (int i = 0; i < columns.length; i++) {
            columns[i] = bundle.getString("LBL_Vm_" + columns[i]);
        }
        model = new DefaultTableModel(columns, 0) {
            @Override
            public void setValueAt(Object value, int row, int column) {
                // The length spinner gives an Integer; ConverterUtil reads every cell as a String.
                super.setValueAt(value == null ? null : value.toString(), row, column);
            }
        };
        table = new RasterJTable(model);
        IndexedJTablePanel panel = new IndexedJTablePanel(table, MAX_ROWS);
        EditableNumericSpinner lengthSpinner = new EditableNumericSpinner();
        lengthSpinner.setSpinnerWidth(table.getColumnModel().getColumn(LENGTH_COLUMN).getPreferredWidth());
        panel.setCellEditor(LENGTH_COLUMN, new SpinnerCellEditor(lengthSpinner));
        // listToArray's position is the row index, which the row header already shows.
        table.removeColumn(table.getColumnModel().getColumn(POSITION_COLUMN));
        // ObjectFactory declares the root element too, so JAXB hands the table back in a JAXBElement.
        TVariableTable variables = (TVariableTable) JAXBIntrospector.getValue(
                ConverterUtil.converyToJavaBean(dataObj.getPrimaryFile().asText("UTF-8"), TVariableTable.class));
        for (String[] row : ConverterUtil.listToArray(variables.getVariable())) {
            panel.addRowIntoJTable(-1, row);
        }
        panel.addRowIntoJTable(-1, null);
        new TableCellListener(table, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TableCellListener cell = (TableCellListener) e.getSource();
                ((UndoRedo.Manager) undoRedo).undoableEditHappened(new UndoableEditEvent(model, new CellEdit(cell.getRow(),
                        cell.getColumn(), cell.getOldValue(), model.getValueAt(cell.getRow(), cell.getColumn()))));
            }
        });
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                modified();
            }
        });
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public DataObject dataObj() {
        return dataObj;
    }

    /**
     * The first change registers the savable, marks the title and lets the save actions re-check.
     */
    private void modified() {
        if (saveImpl == null) {
            saveImpl = new UDWSavable(this);
            udwLkp.add(saveImpl);
            setHtmlDisplayName(updateTitle(true));
            LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
        }
    }

    /**
     * Writes the rows back into the file; blank rows are handed on as null, which arrayToList skips.
     */
    @Override
    public void saveImpl() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        Vector<Vector> rows = model.getDataVector();
        Object[] arrs = new Object[rows.size()];
        for (int i = 0; i < arrs.length; i++) {
            Vector row = rows.get(i);
            for (int column = 0; column < row.size() && arrs[i] == null; column++) {
                if (column != POSITION_COLUMN && row.get(column) != null && !"".equals(row.get(column))) {
                    arrs[i] = row;
                }
            }
        }
        TVariableTable variables = new TVariableTable();
        variables.getVariable().addAll(ConverterUtil.arrayToList(arrs));
        try (OutputStream out = dataObj.getPrimaryFile().getOutputStream()) {
            out.write(ConverterUtil.convertToXml(variables).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return;
        }
        ((UDWSavable) saveImpl).remove();
        saveImpl = null;
        setHtmlDisplayName(updateTitle(false));
    }

    @Override
    public void handleProjectEvent(LWEProjectEventType type) {
        if (type == LWEProjectEventType.CLOSE) {
            close();
        }
    }

    @Override
    protected void componentOpened() {
        LWEProjectEventDispatcher.getInstance().addProjectEventListener(this);
    }

    /**
     * Unsaved changes go with the window, so Save All no longer offers them.
     */
    @Override
    protected void componentClosed() {
        LWEProjectEventDispatcher.getInstance().removeProjectEventListener(this);
        if (saveImpl != null) {
            ((UDWSavable) saveImpl).remove();
            LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
        }
    }

    /**
     * One changed cell; undo and redo write the value straight into the model, so no new edit is
     * recorded for them.
     */
    private final class CellEdit extends AbstractUndoableEdit {

        private final int row;
        private final int column;
        private final Object oldValue;
        private final Object newValue;

        CellEdit(int row, int column, Object oldValue, Object newValue) {
            this.row = row;
            this.column = column;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        @Override
        public void undo() {
            super.undo();
            model.setValueAt(oldValue, row, column);
        }

        @Override
        public void redo() {
            super.redo();
            model.setValueAt(newValue, row, column);
        }
    }
}
