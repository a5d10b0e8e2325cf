package com.zenridor.core.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Runs an action after an edit of the table changed a cell's value.
 */
public class TableCellListener implements PropertyChangeListener
{
    private final JTable table;
    private final Action action;
    private int row = -1;
    private int column = -1;
    private Object oldValue;

    public TableCellListener(JTable table, Action action)
    {
        this.table = table;
        this.action = action;
        table.addPropertyChangeListener("tableCellEditor", this);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if (e.getNewValue() != null)
        {
            // JTable sets the editing row and column only after it sets the editor.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    editingStarted();
                }
            });
        }
        else if (row != -1 && row < table.getModel().getRowCount())
        {
            Object newValue = table.getModel().getValueAt(row, column);
            boolean changed = newValue == null ? oldValue != null : !newValue.equals(oldValue);
            if (changed)
            {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
            }
            row = -1;
        }
    }

    /**
     * The model row of the edited cell, while the action runs.
     */
    public int getRow()
    {
        return row;
    }

    /**
     * The model column of the edited cell, while the action runs.
     */
    public int getColumn()
    {
        return column;
    }

    /**
     * The cell's value before the edit.
     */
    public Object getOldValue()
    {
        return oldValue;
    }

    private void editingStarted()
    {
        if (table.isEditing())
        {
            row = table.convertRowIndexToModel(table.getEditingRow());
            column = table.convertColumnIndexToModel(table.getEditingColumn());
            oldValue = table.getModel().getValueAt(row, column);
        }
    }
}
