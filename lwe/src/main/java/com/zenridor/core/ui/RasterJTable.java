/*
 * Table whose rows all share Util.TABLE_HEIGHT and whose column widths and viewport size are
 * passed through Util.getRasterSize. Its header is grey and as tall as a row. The header fires a
 * "RasterTableChanged" property change on the table whenever column margins change.
 */
package com.zenridor.core.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RasterJTable extends JTable
{
    private static final Color RASTER_COMPONENT_BACKGROUND = new Color(226,226,226);
	 
    public RasterJTable(TableModel model)
    {
        super(model);
    }
    
    public RasterJTable()
    {
		super();
    }

    public int getRowHeight(int row)
    {
        return Util.TABLE_HEIGHT;
    }
    
    public int getRowHeight()
    {
        return Util.TABLE_HEIGHT;
    }
    
    protected JTableHeader createDefaultTableHeader() 
    {
        // JTable's constructor creates the header after building columns from the model, so only
        // columns present at that point get their preferred widths adjusted.
        int count = columnModel.getColumnCount();
		
		for (int i=0; i < count; i++)
		{
			TableColumn column = columnModel.getColumn(i);
			int preferredWidth = column.getPreferredWidth();
			
			column.setPreferredWidth(Util.getRasterSize(preferredWidth));
		}

        return new RasterJTableHeader(columnModel);
    }

    public void setPreferredScrollableViewportSize(Dimension size)
    {
        super.setPreferredScrollableViewportSize(Util.getRasterSize(size));
    }

	private class RasterJTableHeader extends JTableHeader
	{
		public RasterJTableHeader(TableColumnModel columnModel)
		{
			super(columnModel);
            
			setBackground(RASTER_COMPONENT_BACKGROUND);
			// The header size is fixed from the column widths at creation and the table's constant
			// row height.
			setPreferredSize(new Dimension(columnModel.getTotalColumnWidth(), RasterJTable.this.getRowHeight()));
			
			columnModel.addColumnModelListener(new TableColumnModelListener()
			{
				public void columnAdded(TableColumnModelEvent e) {}
				
				public void columnRemoved(TableColumnModelEvent e) {}
				
				public void columnMoved(TableColumnModelEvent e) {}
				
				public void columnMarginChanged(ChangeEvent e)
				{
					// Old and new values are both null, so Swing does not suppress the event as
					// unchanged.
					RasterJTable.this.firePropertyChange("RasterTableChanged", null, null);
				}
				
				public void columnSelectionChanged(ListSelectionEvent e) {}
			});
		}
	}
}
