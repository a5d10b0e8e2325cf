/*
 * Table cell editor using the given EditableNumericSpinner, with all behavior inherited.
 */
package com.zenridor.core.ui;

public class SpinnerCellEditor extends AbstractTableSpinnerCellEditor
{
	public SpinnerCellEditor(EditableNumericSpinner spinner)
	{
		super(spinner);
	}

}
