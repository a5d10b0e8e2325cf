/*
 * Wraps a caller-supplied RasterJTable in a scroll pane with a JList row header of row numbers, an
 * "ID" corner label, a right-click insert/delete menu and keyboard handling, and caps the table at
 * a fixed number of rows. Row insertions made here go through addRowIntoJTable, which refuses rows
 * past the cap and appends the new row count to the header model. The one exception is the refill
 * of an emptied table after a delete. Header clicks, drags and keys turn into whole-row selections
 * on the table, and the Delete key and the popup act on that selection. Enter walks cells left to
 * right and can grow the table from the bottom-right cell, while subclasses supply default row
 * data through defaultDataArray and the insertEnterAfterCurrentRow and appendBlankRow hooks.
 */
package com.zenridor.core.ui;

import com.zenridor.common.LWEI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

public class IndexedJTablePanel extends JScrollPane
{
   // Constants 
   public static final Color TABLE_BACKGROUND = new Color(240, 240, 240);

   // Instance attributes
   private int           fMaxTableLine;
   /**
    * The table shown in the viewport; every model edit in this class casts its model to
    * DefaultTableModel, so it must be one.
    */
   protected RasterJTable             fTable;
   protected JPopupMenu               fPopupMenu;
   /**
    * Row header list; its model holds one number per row, and header mouse handlers turn an
    * element's text back into a row index by subtracting one.
    */
   private JList         fRowHeader;
   private JPanel        fTopLeftConner;
   /**
    * Last point clicked in the table, in table coordinates, for any mouse button; null until the
    * first click.
    */
   private Point         fClickedPoint;
   /**
    * Anchor row for Shift-click and drag range selection in the header; -1 means no anchor yet.
    */
   private int           lastClickedLine = -1;

   /**
    * Order matters: initialTable must store fTable before initScrollPanel reads its row height and
    * header, and before the cell listener is built on it.
    */
   public IndexedJTablePanel(RasterJTable jTable, int maxTableLine)
   {
      super();
      fMaxTableLine = maxTableLine;
      initialTable(jTable);
      initScrollPanel();
      initTableCellLisener();
   }

   /**
    * Keeps header cells in step with table rows; with a row height of 20 and a row margin of 1,
    * the header cell height is 20 + 1 - 1 = 20.
    */
   public void setRowHeight(int rowHeight) {
      fTable.setRowHeight(rowHeight);
      fRowHeader.setFixedCellHeight( rowHeight + fTable.getRowMargin() - 1 );
   }
   
   public void setColumnWidth(int columnIndex, int width) {
      // The requested width passes through Util.getRasterSize before it becomes the column's
      // preferred width.
      fTable.getColumnModel().getColumn(columnIndex).setPreferredWidth(Util.getRasterSize(width));
   }
   
   
   /**
   * 初使化表格Cell（主要是最后一行）的监听类。
   */
   protected void initTableCellLisener()
   {
      // Auto-grow action: when fired, it appends a default row at the end if the table is below
      // the cap and the last row no longer matches the default data.
      Action action = new AbstractAction() {

         public void actionPerformed(ActionEvent e) {
            // At the cap; addRowIntoJTable would refuse anyway, so this only skips the last-row
            // check.
            if (fTable.getRowCount() >= fMaxTableLine)
               return;
            if (lastRowNeedInsert()) {
               addRowIntoJTable(fTable.getRowCount(), defaultDataArray());
            }
         }
      };

      // The instance is not stored; the table and the action are handed to its constructor.
      new TableCellListener(fTable, action);
   }

   // This method creates a scroll pane and a row header for the table
   private void initScrollPanel()
   {
      // Create row header
      DefaultListModel listModel = new DefaultListModel();
      // The header model starts empty; rows already in the table model get no labels here, only
      // rows added later through addRowIntoJTable.
      fRowHeader = new JList(listModel);
      fRowHeader.setBackground(TABLE_BACKGROUND);
      fRowHeader.setUI(new RasterListUI(fMaxTableLine, fTable.getRowHeight()));
      // The same key adapter is also put on the table, so Delete and Insert work from either
      // component.
      fRowHeader.addKeyListener(new RowHeaderKeyAdapter());
      RowHeaderMouseAdapter mouseAdapter = new RowHeaderMouseAdapter();
      fRowHeader.addMouseListener(mouseAdapter);
      fRowHeader.addMouseMotionListener(new RowHeaderMouseMotionAdapter());
      fRowHeader.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Fixed 24-pixel width for the number column; the height stays at Util.TABLE_HEIGHT until
      // setRowHeight changes it.
      fRowHeader.setFixedCellWidth(24);
      fRowHeader.setFixedCellHeight(Util.TABLE_HEIGHT);
      fRowHeader.setCellRenderer(new RowHeaderRenderer(fTable));
      this.fTopLeftConner = createCornor();
      fTopLeftConner.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1,
            Color.WHITE));
      // JScrollPane builds the row-header viewport through createViewport below, so the header
      // also gets RasterViewportUI.
      setRowHeaderView(fRowHeader);
      // Add custom panel as the corner of the scroll pane.
      setCorner(JScrollPane.UPPER_LEFT_CORNER, fTopLeftConner);
      setBackground(TABLE_BACKGROUND);
      setWheelScrollingEnabled(true);
      setViewportView(fTable);
   }

   // This class renders the cells in the row header
   class RowHeaderRenderer extends JPanel implements ListCellRenderer
   {
      /**
       * The single label filled for each cell; one renderer panel is reused for every header row.
       */
      private JLabel label;

      RowHeaderRenderer(JTable table)
      {
         JTableHeader header = table.getTableHeader();
         setOpaque(true);
         setForeground(header.getForeground());
         setBackground(TABLE_BACKGROUND);
         setFont(header.getFont());
         setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1,
               Color.WHITE));
         GridBagLayout layout = new GridBagLayout();
         setLayout(layout);
         GridBagConstraints cons = new GridBagConstraints();
         cons.fill = GridBagConstraints.BOTH;
         cons.anchor = GridBagConstraints.CENTER;
         label = new JLabel();
         add(label, cons);
      }

      /**
       * Shows the element's text, or blank for null; the selection and focus flags are ignored, so
       * selected rows look the same in the header.
       */
      public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
      {
         label.setText(((value == null) ? "" : value.toString()));
         return this;
      }
   }

   /**
    * Builds the upper-left corner above the row numbers: a centred label read from an i18n key,
    * with "ID" passed as the default text.
    */
   protected JPanel createCornor()
   {
      JPanel cornorPanel = new JPanel();
      GridBagLayout layout = new GridBagLayout();
      cornorPanel.setLayout(layout);
      GridBagConstraints cons = new GridBagConstraints();
      cons.fill = GridBagConstraints.BOTH;
      cons.anchor = GridBagConstraints.CENTER;
      cornorPanel.setBackground(TABLE_BACKGROUND);
      JLabel label = new JLabel(LWEI18N.getInstance().getProperty("addressbook.column.ID", "ID"));
      cornorPanel.add(label, cons);
      return cornorPanel;
   }

   /**
    * Checks whether the last row differs from the default row data,
    * so that a new empty row should be appended.
    */
   protected boolean lastRowNeedInsert()
   {
      // Compares the last row with defaultDataArray() cell by cell, and the first mismatch yields
      // true. With a null default array any non-null cell counts as a change; otherwise cells are
      // compared by reference with !=, so an equal but distinct object also counts. The table
      // needs at least one row, since row rowCount - 1 is read.
      boolean ret = false;
      int rowCount = fTable.getRowCount();
      Object[] checkObjects = defaultDataArray();
      for (int i = 0; i < fTable.getColumnCount(); i++) {
         Object val = fTable.getValueAt(rowCount - 1, i);
         if (checkObjects == null) {
            if (fTable.getValueAt(rowCount - 1, i) != null) {
               ret = true;
               break;
            }
         }
         else if (checkObjects[i] != val) {
            ret = true;
            break;
         }
      }
      return ret;
   }

   // This method configures the given JTable
   private void initialTable(RasterJTable jTable)
   {
      fTable = jTable;
      // Cell selection with multiple intervals lets header clicks select full rows while single
      // cells can still be picked.
      fTable.setCellSelectionEnabled(true);
      // Users cannot drag columns, so the view column indexes used by the Enter handling keep
      // their place.
      fTable.getTableHeader().setReorderingAllowed(false);
      fTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      Action handleEnter = new EnterKeyAction();
      // getInputMap() is the WHEN_FOCUSED map, which is consulted first, so Enter runs
      // EnterKeyAction while the table has focus.
      fTable.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "handleEnter");
      fTable.getActionMap().put("handleEnter", handleEnter);
      fTable.addKeyListener(new RowHeaderKeyAdapter());
      fTable.addKeyListener(new IndexJTableKeyAdapter());
      fTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            super.mouseClicked(e);
            // Recorded for every button, before the right-button check, for getClickedPoint.
            fClickedPoint = e.getPoint();
            if (e.getButton() == MouseEvent.BUTTON3)
            {
               int rowNumber = fTable.rowAtPoint(e.getPoint());
               // A right-click inside an existing selection keeps it, so the popup acts on every
               // selected row; elsewhere, the clicked row alone becomes selected across all
               // columns.
               if (!fTable.isRowSelected(rowNumber))
               {
                  fTable.setColumnSelectionInterval(0, fTable
                        .getColumnCount() - 1);
                  fTable.setRowSelectionInterval(rowNumber, rowNumber);
               }
               getPopupMenu().show(fTable, e.getX(), e.getY());
            }
         }

      });
      fTable.addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            // The table's custom RasterTableChanged property event triggers a repaint of the whole
            // scroll pane, header included.
            if ("RasterTableChanged".equals(evt.getPropertyName()))
            {
               repaint();
            }
         }
      });
   }

   /**
    * Hook for the values of a new row; null here gives a row of nulls in DefaultTableModel and
    * makes lastRowNeedInsert treat any non-null cell as a change.
    */
   protected Object[] defaultDataArray() {
      return null;
   }

   /**
    * Inserts at the row's position and selects the new row across all columns; with no row
    * (-1) the new row is appended. When the table is full, addRowIntoJTable adds nothing, but the
    * selection and scrolling still run.
    */
   protected void insertBeforeCurrentRow(int selectedRow) {
      if (selectedRow < 0) {
         selectedRow = fTable.getRowCount();
      }
      addRowIntoJTable(selectedRow, defaultDataArray());
      fTable.setRowSelectionInterval(selectedRow, selectedRow);
      fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
      Rectangle rect = fTable.getCellRect(selectedRow, 0, true);
      fTable.scrollRectToVisible(rect);
   }
   
   protected void insertAfterCurrentRow(int selectedRow) {
      // With no selection (-1) the row goes in at index 0; selection and scrolling then use
      // selectedRow + 1 whether or not a row was added.
      addRowIntoJTable(selectedRow + 1, defaultDataArray());
      fTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
      fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
      Rectangle rect = fTable.getCellRect(selectedRow + 1, 0, true);
      fTable.scrollRectToVisible(rect);
   }
   
   /**
    * Hook for Enter on the bottom-right cell; returning false makes EnterKeyAction also call
    * appendBlankRow. This version inserts and returns true.
    */
   protected boolean insertEnterAfterCurrentRow( int selectedRow ) {
      insertAfterCurrentRow(selectedRow);
      return true;
   }
   
   // This method creates the popup menu 
   protected JPopupMenu getPopupMenu()
   {
      // Built on first use and cached; later calls return the same menu.
      if (fPopupMenu == null)
      {
         fPopupMenu = new JPopupMenu();
         JMenuItem insertItem = new JMenuItem(LWEI18N.getInstance().getProperty("addressbook.popup.menuitem.insertRow", "Insert Row"));
         insertItem.addActionListener(new ActionListener()
         {

            public void actionPerformed(ActionEvent e)
            {
               // Insert goes before the lowest selected row, or at the end when nothing is
               // selected.
               int selectedRow = fTable.getSelectedRow();
               insertBeforeCurrentRow(selectedRow);
            }
         });
         JMenuItem deleteItem = new JMenuItem(LWEI18N.getInstance().getProperty("addressbook.popup.menuitem.deleteRow", "Delete Row"));
         deleteItem.addActionListener(new ActionListener()
         {

            public void actionPerformed(ActionEvent e)
            {
               deleteSelectedRowsFromJTable();
            }

         });
         fPopupMenu.add(insertItem);
         fPopupMenu.add(deleteItem);
      }
      return fPopupMenu;
   }

   public final void addRowIntoJTable(int row, Object[] data)
   {
      // The cap is checked against the model's count, so at fMaxTableLine rows the call changes
      // neither the table nor the header.
      if ( ((DefaultTableModel) fTable.getModel()).getRowCount() >= fMaxTableLine) {
         return;
      }
      // A negative row appends; otherwise insertRow needs row between 0 and the current count.
      if( row < 0 )
      {
         ((DefaultTableModel) fTable.getModel()).addRow(data);
      }else
      {
         ((DefaultTableModel) fTable.getModel()).insertRow(row, data);
      }
      // The header receives the new row count, not the insert index; labels are sequential, so
      // inserting at index 1 into 3 rows gives labels 1,2,3,4 that still line up.
      JList headerList = (JList) getRowHeader().getView();      
      ((DefaultListModel) headerList.getModel()).addElement(fTable.getRowCount());
   }

   public void clearData()
   {
      // Removes row 0 until the table is empty, clearing the header one element at a time too.
      while (getRowCount() > 0)
      {
         deleteRow(0);
      }
   }

   public void deleteSelectedRowsFromJTable()
   {
      // Editing is cancelled before rows move, so no editor writes into a removed or shifted row.
      fTable.removeEditor();
      // Row to reselect afterwards: the one just before the lowest selected row, or 0. Example:
      // with rows 2 and 3 of 5 selected this is 1.
      int firstRowNumber = fTable.getSelectedRow() == -1
            || fTable.getSelectedRow() == 0 ? 0 : fTable.getSelectedRow() - 1;
      // getSelectedRow returns the lowest selected index, and the JTable shifts its selection when
      // the model removes a row, so each pass deletes one selected row until none remain.
      while (fTable.getSelectedRow() != -1)
      {

         if (fTable.getEditingRow() == fTable.getSelectedRow())
         {
            fTable.getCellEditor().stopCellEditing();
         }
         ((DefaultTableModel) fTable.getModel()).removeRow(fTable
                     .getSelectedRow());
         // 删除掉最后一行后，添加一行空数据
         if(fTable.getRowCount() == 0 )
         {
            ((DefaultTableModel) fTable.getModel()).addRow(defaultDataArray());
         }else
         {
         // When rows remain, the header's last label is dropped, keeping labels 1..n; when the
         // last row goes, a default row is put back and the header keeps its single label.
         // Deleting rows 2 and 3 of 5 leaves labels 1,2,3.
         JList headerList = (JList) getRowHeader().getView();
         ((DefaultListModel) headerList.getModel()).removeElementAt(headerList.getModel().getSize() - 1);
         }
      }
      // This row still exists: rows before the first selected one are kept, and the table always
      // keeps at least one row.
      fTable.setRowSelectionInterval(firstRowNumber, firstRowNumber);
   }

   /**
    * Drops the row and the header element at the same index; clearData calls it with index 0 only.
    */
   public void deleteRow(int row)
   {
      ((DefaultTableModel)fTable.getModel()).removeRow(row);
      JList headerList = (JList) getRowHeader().getView();
      ((DefaultListModel) headerList.getModel()).removeElementAt(row);
   }

   class RowHeaderMouseAdapter extends MouseAdapter
   {
      public void mouseClicked(MouseEvent e)
      {
         // Clicks that map to no header item are ignored.
         int index = ((JList) e.getSource()).locationToIndex(e.getPoint());
         if (index < 0)
         {
            return;
         }
         // Header elements hold 1-based numbers, so the element text minus one is the table row;
         // label "3" maps to row 2.
         int rowNumber = Integer.valueOf(((JList) e.getSource()).getModel()
               .getElementAt(index).toString()) - 1;
         // A right-click keeps an existing selection that contains the row, otherwise it selects
         // that row across all columns, and then shows the menu over the header.
         if (e.getButton() == MouseEvent.BUTTON3)
         {
            if (!fTable.isRowSelected(rowNumber))
            {
               fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
               fTable.setRowSelectionInterval(rowNumber, rowNumber);
            }
            getPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
         } else if( e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK )
         { 
            // getModifiersEx is compared exactly, so only Shift with no other modifier gets here;
            // rows from the anchor to the clicked row are selected, in either direction.
            fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
            fTable.setRowSelectionInterval(lastClickedLine, rowNumber);
         }else if( e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK )
         {
            // Ctrl toggles the clicked row in or out of the selection and moves the anchor to it.
            if (!fTable.isRowSelected(rowNumber))
            {
               fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
               fTable.addRowSelectionInterval(rowNumber, rowNumber);
            }else
            {
               fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
               fTable.removeRowSelectionInterval(rowNumber, rowNumber);
            }
            // The header's point goes to the table's rowAtPoint unchanged; only its y is used,
            // picking the table row at the same height as the click.
            lastClickedLine = fTable.rowAtPoint(e.getPoint());
            
         }else
         {
            // A plain click selects just that row and makes it the anchor.
            fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
            fTable.setRowSelectionInterval(rowNumber, rowNumber);
            lastClickedLine = fTable.rowAtPoint(e.getPoint());
         }
      }

      public void mousePressed(MouseEvent e)
      {
         int index = ((JList) e.getSource()).locationToIndex(e.getPoint());
         if (index < 0)
         {
            return;
         }
         // A Shift+button-1 press keeps the old anchor, if there is one, so the following
         // Shift-click selects a range from it.
         if( e.getModifiersEx() == (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK ) && lastClickedLine != -1 )
         {
            return;

         }
         // Any other press on an item moves the anchor to the row at the press position before the
         // click handler runs.
         lastClickedLine = fTable.rowAtPoint(e.getPoint());
      }    
      
      public void mouseDragged(MouseEvent e)
      {
         int index = ((JList) e.getSource()).locationToIndex(e.getPoint());
         int rowNumber = fTable.rowAtPoint(e.getPoint());
         if (index < 0 || rowNumber< -1 || rowNumber > fTable.getRowCount() - 1)
         {
            return;
         }
         
         fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
         fTable.setRowSelectionInterval(lastClickedLine, rowNumber);
      }

   }
   
   

   class RowHeaderMouseMotionAdapter extends MouseMotionAdapter
   {
      /**
       * Dragging over the header stretches the selection from the anchor to the row under the
       * pointer, across all columns; points beyond the list items or the table rows are ignored.
       */
      public void mouseDragged(MouseEvent e)
      {
         int index = ((JList) e.getSource()).locationToIndex(e.getPoint());
         int rowNumber = fTable.rowAtPoint(e.getPoint());
         if (index < 0 || rowNumber< 0 || rowNumber > fTable.getRowCount() - 1)
         {
            return;
         }
         
         fTable.setColumnSelectionInterval(0, fTable.getColumnCount() - 1);
         fTable.setRowSelectionInterval(lastClickedLine, rowNumber);
      }

   }
   

   class RowHeaderKeyAdapter extends KeyAdapter
   {

      public void keyPressed(KeyEvent e)
      {
         // Delete acts only when every column is selected, as header clicks do; a partial
         // selection of cells is left alone.
         if (e.getKeyCode() == KeyEvent.VK_DELETE)
         {
            if (fTable.getSelectedColumnCount() == fTable.getColumnCount())
            {
              deleteSelectedRowsFromJTable();
            }
         }
         else if (e.getKeyCode() == KeyEvent.VK_INSERT)
         {
            // Below the cap, Insert adds a row before the lowest selected row, or at the end when
            // nothing is selected.
            if (fTable.getRowCount() < fMaxTableLine) {
               int selectedRow = fTable.getSelectedRow();
               insertBeforeCurrentRow(selectedRow);
            }
         }
         super.keyPressed(e);
      }

   }

   class IndexJTableKeyAdapter extends KeyAdapter
   {
      public void keyTyped(KeyEvent e)
      {
         // A digit typed while a spinner cell is selected but its spinner lacks focus becomes the
         // spinner's value, and focus moves there; typing 7 sets it to 7.
         if( Character.isDigit(e.getKeyChar()) )
         {
             int column = fTable.getSelectedColumn();
             int row = fTable.getSelectedRow();
             TableCellEditor cellEditor = fTable.getCellEditor(row, column);
             if( cellEditor instanceof SpinnerCellEditor &&  !((SpinnerCellEditor)cellEditor).getComponent().hasFocus())
             {
                int numberKey = Integer.valueOf(String.valueOf(e.getKeyChar()));
                ((SpinnerCellEditor)cellEditor).getComponent().setValue(numberKey);
                 ((SpinnerCellEditor)cellEditor).getComponent().requestFocus();
             }
         }
      }
      
   }
   
   public class EnterKeyAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         // The position is read before editing stops, so the move starts from the cell being
         // edited.
         int selectedRow = fTable.getSelectedRow();
         int selectedColumn = fTable.getSelectedColumn();

         if (fTable.getEditorComponent() != null)
         {
            // Stopping the edit first commits the typed value before the selection moves.
            fTable.getCellEditor().stopCellEditing();
         }
         Rectangle rect = null;
         // On the bottom-right cell, below the cap a row is added after it and the selection moves
         // to its first cell; at the cap the selection wraps to cell (0,0).
         if( isLastLowerRightCorner(selectedRow, selectedColumn) )
         {
            if( fTable.getRowCount() < fMaxTableLine )
            {
               if( !insertEnterAfterCurrentRow(selectedRow) )
               {
                  appendBlankRow(selectedRow);
               }
               fTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
               fTable.setColumnSelectionInterval(0, 0);
               rect = fTable.getCellRect(selectedRow + 1, 0, true);
            }else
            {
               fTable.setRowSelectionInterval(0, 0);
               fTable.setColumnSelectionInterval(0, 0);
               rect = fTable.getCellRect(0, 0, true);
            }
         }  else
         {
            // Enter moves to the next cell like tab does
            if (selectedColumn < fTable.getColumnCount() - 1)
            {
               // appendBlankRow runs on every move to the right and does nothing here; in a
               // 3-column table cell (1,0) moves to (1,1).
               appendBlankRow(selectedRow);
               fTable.setColumnSelectionInterval(selectedColumn + 1, selectedColumn + 1);
               fTable.setRowSelectionInterval(selectedRow, selectedRow);
               rect = fTable.getCellRect(selectedRow, selectedColumn + 1, true);
            } else
            {
               // From the last column of any row but the last, the selection goes to column 0 of
               // the next row; in a 3-column table (1,2) moves to (2,0).
               fTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
               fTable.setColumnSelectionInterval(0, 0);
               rect = fTable.getCellRect(selectedRow + 1, 0, true);
            }
         }
         if( rect != null )
         {
            fTable.scrollRectToVisible(rect);
         }
      }
   }

   protected boolean isLastLowerRightCorner(int selectedRow, int selectedColumn)
   {
      // True only for the bottom-right cell; with 5 rows and 3 columns that is (4,2).
      return selectedRow == fTable.getRowCount() - 1 && selectedColumn == fTable.getColumnCount() - 1;
   }
   
   /**
    * Subclass hook, called on each Enter move to the right and when insertEnterAfterCurrentRow
    * returns false; empty here.
    */
   protected void appendBlankRow(int selectedRow) {
      
   }

   public void setCellEditor(int columnIndex, TableCellEditor editor )
   {
      fTable.getColumnModel().getColumn(columnIndex).setCellEditor(editor);
   }
   
   
   public int getRowCount()
   {
      return fTable.getRowCount();
   }


   /**
    * @return the fTable
    */
   public RasterJTable getTable()
   {
      return fTable;
   }

   
   /**
    * @return the fClickedPoint
    */
   public Point getClickedPoint()
   {
      return fClickedPoint;
   }

   /**
    * @return the fTable
    */
   public RasterJTable getfTable()
   {
      return fTable;
   }

   /**
    * @return the fMaxTableLine
    */
   public int getfMaxTableLine()
   {
      return fMaxTableLine;
   }

   @Override
   protected JViewport createViewport()
   {
      // JScrollPane calls this for its main viewport and for the row-header viewport, so both get
      // RasterViewportUI.
      JViewport viewport = new JViewport();
      viewport.setUI(new RasterViewportUI());
      return viewport;     
   }
   
   
}
