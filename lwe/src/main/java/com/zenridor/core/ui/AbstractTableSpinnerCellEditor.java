package com.zenridor.core.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A TableCellEditor class for embedding a EditableNumericSpinner in a table cell.
 */
public class AbstractTableSpinnerCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	/** table EditableNumericSpinner. */
	protected EditableNumericSpinner fEditableNumericSpinner;

	/** The JTable in which the EditableNumericSpinner is embedded. */
	protected JTable fTable;

	/** A temporary variable to store the currently edited table column. */
	protected int fColumn;

	/** A temporary variable to store the currently edited table row. */
	protected int fRow;

	/** Number of clicks to start editing. */
	protected int clickCountToStart = 1;

	/**
	 * Constructor.
	 * 
	 * @param patternEditor
	 *            the embedded EditableNumericSpinner
	 */
	public AbstractTableSpinnerCellEditor(EditableNumericSpinner patternEditor) {
		fEditableNumericSpinner = patternEditor;
	}

	/**
	 * Returns the value contained in the editor.
	 * 
	 * @return the value contained in the editor
	 */
	public Object getCellEditorValue() {
		return fEditableNumericSpinner.getValue();
	} // getCellEditorValue

	/**
	 * Remembers the edited cell, sets the spinner to the cell's value
	 * (0 if the value is <code>null</code>) and returns the spinner.
	 * 
	 * @param table
	 *            the <code>JTable</code> that is asking the editor to edit
	 * @param value
	 *            the value of the cell to be edited; parsed as an integer,
	 *            <code>null</code> is a valid value
	 * @param isSelected
	 *            true if the cell is to be rendered with highlighting
	 * @param row
	 *            the row of the cell being edited
	 * @param column
	 *            the column of the cell being edited
	 * @return the component for editing
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Table, row and column are remembered here so that stopCellEditing can write the result
		// back to this cell; fTable stays null until the first call.
		fTable = table;
		fColumn = column;
		fRow = row;

		int currentValue;
		if (value == null) {
			currentValue = 0;
		} else {
			// The cell value must read as a whole number, e.g. "12" gives 12; text such as "1.5"
			// or "abc" throws NumberFormatException.
			currentValue = Integer.parseInt(value.toString());
		}

		// The spinner instance is shared, so each edit overwrites the value left by the previous
		// one.
		fEditableNumericSpinner.setValue(currentValue);

		return fEditableNumericSpinner;
	} // getTableCellEditorComponent

	/**
	 * Informs the editor that the editing operation has been canceled, so it
	 * should do any necessary cleanup.
	 */
	public void cancelCellEditing() {
		fireEditingCanceled();
	} // cancelCellEditing

	/**
	 * Returns the index of the selected table row.
	 * @return the index of the selected table row
	 */
	public int getSelectedTableRowIndex() {
		return fRow;
	} // getSelectedTableRowIndex

	/**
	 * For a <code>MouseEvent</code>, returns true if the necessary number of
	 * clicks have occurred. For a <code>KeyEvent</code>, returns true if a
	 * digit key (main keyboard or numpad) was used. Returns false otherwise.
	 * 
	 * @param anEvent
	 *            the event being processed
	 * @return true if the editor should start editing
	 * @see #setClickCountToStart
	 * @see #getClickCountToStart
	 */
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			// With the default of 1 a single click starts editing; a count of 0 or less lets every
			// mouse event start it.
			return ((MouseEvent) anEvent).getClickCount() >= getClickCountToStart();
		}
		
        if (anEvent instanceof KeyEvent) {
        	KeyEvent keyEvent = (KeyEvent)anEvent;
        	// Only digit keys start editing from the keyboard; letters, arrows and other keys
        	// return false, so they do not open the editor.
        	if ( keyEvent.getKeyCode()==KeyEvent.VK_0 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_1 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_2 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_3 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_4 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_5 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_6 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_7 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_8 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_9 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD0 ||
           	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD1 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD2 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD3 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD4 ||
           	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD5 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD6 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD7 ||
        	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD8 ||
           	     keyEvent.getKeyCode()==KeyEvent.VK_NUMPAD9 ) {
        		return true;
        	}
        }		

		return false;
	} // isCellEditable

	/**
	 * Returns true to indicate that the editing cell may be selected.
	 * 
	 * @param anEvent
	 *            the event being processed
	 * @return true
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	} // shouldSelectCell

	/**
	 * Clamps the spinner value to its min/max range, stops editing and
	 * writes the value back to the table.
	 * 
	 * @return always true
	 */
	public boolean stopCellEditing() {
		// Clamps before firing, so listeners and the table get an in-range value, e.g. with min 0
		// and max 100 a typed 150 becomes 100 and -5 becomes 0.
		if( Integer.valueOf(getCellEditorValue().toString()).intValue() > fEditableNumericSpinner.getMax()){
			fEditableNumericSpinner.setValue(fEditableNumericSpinner.getMax());
		}
		
		if( Integer.valueOf(getCellEditorValue().toString()).intValue() < fEditableNumericSpinner.getMin()){
			fEditableNumericSpinner.setValue(fEditableNumericSpinner.getMin());
		}
		
		fireEditingStopped();
		
		// Uses the row and column stored when editing began, so this needs
		// getTableCellEditorComponent to have run first.
		fTable.setValueAt(fEditableNumericSpinner.getValue(), fRow, fColumn);

		return true;
	} // stopCellEditing

	/**
	 * Returns the embedded spinner.
	 * 
	 * @return table EditableNumericSpinner
	 */
	public EditableNumericSpinner getComponent() {
		return fEditableNumericSpinner;
	} // getComponent

	/**
	 * Specifies the number of clicks needed to start editing.
	 * 
	 * @param count
	 *            an int specifying the number of clicks needed to start editing
	 * @see #getClickCountToStart
	 */
	public void setClickCountToStart(int count) {
		// The count is not checked; see isCellEditable for what 0 or less does.
		clickCountToStart = count;
	} // setClickCountToStart

	/**
	 * Returns the number of clicks required to start editing.
	 * 
	 * @return the number of clicks required to start editing.
	 */
	public int getClickCountToStart() {
		return clickCountToStart;
	} // getClickCountToStart

} // class AbstractTableSpinnerCellEditor
