package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SizeSequence;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class is a basic table that allows row heights to be set independently
 * of other rows.  This feature is crucial for layouts that include rows with 
 * multiple lines. For example, text areas or in some cases, wrapping tabs.
 * 
 *  
 */
public class CustomRowHeightEnabledJTable extends JTable {

  private static final long serialVersionUID = -4095703082179374391L;

  private SizeSequence ownRowModel;

  private boolean enalbedOwnRowModel = false;

  /**
   * Constructs a default JTable that is initialized with a default data model, 
   * a default column model and a default selection model.
   * 
   * @see #createDefaultDataModel
   * @see #createDefaultColumnModel
   * @see #createDefaultSelectionModel()
   */
  public CustomRowHeightEnabledJTable() {
    super();
  }

  /**
   * Constructs a JTable with numRows and numColumns of empty cells using 
   * DefaultTableModel. The columns will have names of the form "A", "B", "C", etc.
   * 
   * @see javax.swing.table.DefaultTableModel
   */
  public CustomRowHeightEnabledJTable(int numRows, int numColumns) {
    super(numRows, numColumns);
  }

  /**
   * Constructs a JTable to display the values in the two dimensional array, 
   * rowData, with column names, columnNames. rowData is an array of rows, 
   * so the value of the cell at row 1, column 5 can be obtained with the 
   * following code
   * 
   * rowData[1][5];	
   * All rows must be of the same length as columnNames.
   * 
   * The constructor is implemented by passing a Vector containing 
   * the rows to the super constructor. The constructor converts the row 
   * array, rowData, into a Vector of row Vectors with the simple loop:
   * 
   * for (int i = 0; i < rowData.length; i++) {
   * 	vRows.addElement(new Vector(rowData[i]));
   * }
   * This is reasonably efficient since the Vector class manages its own data 
   * array internally; it does not clone rowData[i].
   * 
   * @param rowData  the data for the new table
   * @param columnNames  names of each column
   */
  public CustomRowHeightEnabledJTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  /**
   * Constructs a JTable that is initialized with dm as the data model, cm
   * as the column model, and sm as the selection model.
   * 
   * @param dm the data model for the table
   * @param cm the column model for the table
   * @param sm the row selction model for the table
   */
  public CustomRowHeightEnabledJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
  }

  /**
   * Constructs a JTable that is initialized with dm as the data model, cm 
   * as the column model, and a default selection model.
   * 
   * 
   * @param dm the data model for the table
   * @param cm the column model for the table
   * @see #createDefaultSelectionModel()
   */
  public CustomRowHeightEnabledJTable(TableModel dm, TableColumnModel cm) {
    super(dm, cm);
  }

  /**
   * Constructs a JTable that is initialized with dm as the data model, a 
   * default column model, and a default selection model.
   * 
   * @param dm the data model for the table
   * @see #createDefaultColumnModel()
   * @see #createDefaultSelectionModel()
   */
  public CustomRowHeightEnabledJTable(TableModel dm) {
    super(dm);
  }

  /**
   * Constructs a JTable to display the values in the Vector of Vectors, rowData, 
   * with column names, columnNames. The Vectors contained in rowData should 
   * contain the values for that row. In other words, the value of the cell at 
   * row 1, column 5 can be obtained with the following code
   * 
   * ((Vector)rowData.elementAt(1)).elementAt(5);	
   * All rows must be of the same length as columnNames.
   * 
   * @param rowData  the data for the new table
   * @param columnNames names of each column
   */
  public CustomRowHeightEnabledJTable(Vector rowData, Vector columnNames) {
    super(rowData, columnNames);
  }

  /**
   * Switching the mode discards the per-row heights, so every row goes back to the default height.
   */
  public void setEnabledCustomHeightCellUpdating(boolean enable) {
    ownRowModel = null;
    enalbedOwnRowModel = enable;
  }

  private boolean checkFalseEvent(TableModelEvent e) {
    // A null event or one for the header row means the structure changed, so the selection and
    // per-row heights are dropped and the columns are rebuilt.
    if ((e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW)) {
      // This is probably a dummy event, from colum model;
      clearSelection();
      ownRowModel = null;
      if (getAutoCreateColumnsFromModel()) {
        createDefaultColumnsFromModel();
      } else {
        resizeAndRepaint();
      }
      return true;
    } else {
      return false;
    }
  }

  public void tableChanged(TableModelEvent e) {
    if (cantProcessTableChanged(e)) {
      return;
    }
    // Inserts and other non-update, non-delete events repaint the whole table when per-row heights
    // are in use.
    if (shouldRepaint(e)) {
      // ownRowModel is already initialized at this point
      repaint();
    }
    if (checkInsertOrDeleteEvent(e)) {
      return;
    }
    // Update just a part.
    int modelColumn = e.getColumn();
    int start = e.getFirstRow();
    int end = e.getLastRow();
    Rectangle dirtyRegion = getDirtyRegion(modelColumn, start);
    // An event whose last row is Integer.MAX_VALUE means all rows may have changed, so the per-row
    // heights are discarded and recomputed.
    if (end != Integer.MAX_VALUE) {
      adjustHeight(start, end, dirtyRegion);
    } else { // TableValueChanged with last row == Integer.MAX_VALUE
             // means need to recalculate row heights
      clearSelection();
      resizeAndRepaint();
      ownRowModel = null;
    }
  }

  private Rectangle getDirtyRegion(int modelColumn, int start) {
    Rectangle dirtyRegion;
    if (modelColumn == TableModelEvent.ALL_COLUMNS) {
      // Without per-row heights, a row's y position is its index times the uniform height.
      int rectY = (ownRowModel == null)?start * getRowHeight():ownRowModel.getPosition(start);
      int rectH = (ownRowModel == null)?getRowHeight():ownRowModel.getSize(start);
      dirtyRegion = new Rectangle(0, rectY, getColumnModel().getTotalColumnWidth(), rectH);
    } else {
      int column = convertColumnIndexToView(modelColumn);
      dirtyRegion = getCellRect(start, column, false);
    }
    return dirtyRegion;
  }

  private void adjustHeight(int start, int end, Rectangle dirtyRegion) {
    if (start != end) { // multiple rows has been changed, so whole area should be repainted
      if (ownRowModel == null) {
        // With uniform heights, changing rows 3 to 5 at height 16 gives a dirty height of
        // (5-3+1)*16 = 48.
        dirtyRegion.height = (end - start + 1) * getRowHeight();
      } else {
        int starty = ownRowModel.getPosition(start);
        int endy = ownRowModel.getPosition(end) + ownRowModel.getSize(end);
        dirtyRegion.height = endy - starty;
      }
    }
    repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
  }

  private boolean checkInsertOrDeleteEvent(TableModelEvent e) {
    int type = e.getType();
    // Insert and delete events are handled in full by updateRows, and the remaining partial-update
    // logic is skipped.
    if (type == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE) {
      updateRows(e.getFirstRow(), e.getLastRow(), type);
      return true;
    }
    return false;
  }

  private boolean shouldRepaint(TableModelEvent e) {
    return (ownRowModel != null && e.getType() != TableModelEvent.UPDATE
        && e.getType() != TableModelEvent.DELETE);
  }

  private boolean cantProcessTableChanged(TableModelEvent e) {
    // With custom heights turned off, every event goes to JTable and nothing else is done.
    if (!enalbedOwnRowModel) { // use super class method
      super.tableChanged(e);
      return true;
    } else { // the rest of this method will use own row model
      return checkFalseEvent(e);
    }
  }

  public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
    if (!enalbedOwnRowModel) { // use super class method
      return super.getCellRect(row, column, includeSpacing);
    }
    Rectangle r = new Rectangle();
    // When the row is out of range, the column is not evaluated, so x stays at 0.
    boolean valid = setHeightAndY(row, r) && setWidthAndX(column, r);
    if (valid && !includeSpacing) {
      // The rest of the code in this "if" is just a simple
      // subtraction of rm/2 and cm/2 from all edges.
      int rm = getRowMargin();
      int cm = getColumnModel().getColumnMargin();
      // The x and y positions move in by half a margin, and the width and height shrink by a whole
      // margin.
      int x = addMargin(r.x, cm, 2);
      int y = addMargin(r.y, rm, 2);
      int w = addMargin(r.width, cm, -1);
      int h = addMargin(r.height, rm, -1);
      Rectangle newBounds = new Rectangle(x, y, w, h);
      r.setBounds(newBounds);
    }
    return r;
  }

  private int addMargin(int value, int margin, int divisor) {
    return value + margin / divisor;
  }

  private boolean setWidthAndX(int column, Rectangle r) {
    boolean ltr = getComponentOrientation().isLeftToRight();
    if ((column >= 0) && (column < getColumnCount())) {
      TableColumnModel cm = getColumnModel();
      r.width = cm.getColumn(column).getWidth();
      // In right-to-left layout, x is the sum of the widths of the columns to the right of this
      // one.
      int start = ltr ? 0 : column + 1;
      int end = ltr ? column : cm.getColumnCount();
      for (int i = start; i < end; i++) {
        r.x += cm.getColumn(i).getWidth();
      }
      return true;
    } else {
      if (ltr && column >= getColumnCount() || !ltr && column < 0) {
        r.x = getWidth();
      }
      return false;
    }
  }

  private boolean setHeightAndY(int row, Rectangle r) {
    if ((row >= 0) && (row < getRowCount())) {
      r.height = getRowHeight(row);
      r.y = (ownRowModel != null)?ownRowModel.getPosition(row):(r.height * row);
      return true;
    } else {
      // A row past the end puts y at the table's height; a negative row leaves y at 0.
      if (row > 0) {
        r.y =  getHeight();
      }
      return false;
    }
  }

  public int getRowHeight(int row) {
    // JTable's constructor and its own tableChanged can call this before the custom mode is turned
    // on, so the superclass value has to be used.
    if (!enalbedOwnRowModel) { // use super class method
      // because this call could be done from
      // super.tableChanged method.
      return super.getRowHeight(row);
    }
    return (ownRowModel == null)?getRowHeight():ownRowModel.getSize(row);
  }

  public int rowAtPoint(Point point) {
    if (!enalbedOwnRowModel) { // use super class method
      return super.rowAtPoint(point);
    }
    int y = point.y;
    // A point above the table or below the last row maps to -1.
    int result = (ownRowModel == null)?(y / getRowHeight()):ownRowModel.getIndex(y);
    if (result < 0) {
      return -1;
    } else if (result >= getRowCount()) {
      return -1;
    } else {
      return result;
    }
  }
  
  
  public void setRowHeight(int rowHeight) {
    if (!enalbedOwnRowModel) { // use super class method
// this is the call from JTable constructor
      super.setRowHeight(rowHeight);
      return;
    }
    // As in JTable, a height below 1 is refused.
    if (rowHeight <= 0) {
      throw new IllegalArgumentException("New row height less than 1");
    }
    // The protected rowHeight field is written directly, because calling super.setRowHeight would
    // reset JTable's own row model.
    int old = this.rowHeight;
    this.rowHeight = rowHeight;
    ownRowModel = null; // so that next time own row model is lazy constructed it will have correct row height
    resizeAndRepaint();
    firePropertyChange("rowHeight", old, rowHeight);
  }

  public void setRowHeight(int row, int rowHeight) {
    if (!enalbedOwnRowModel) { // use super class method
      super.setRowHeight(row, rowHeight);
      return;
    }
    if (rowHeight <= 0) {
      throw new IllegalArgumentException("New row height less than 1");
    }
    // The first call builds the size sequence lazily at the current row count and default height.
    getOwnRowModel().setSize(row, rowHeight);
    resizeAndRepaint();
  }

  private SizeSequence getOwnRowModel() {
    if (ownRowModel == null) {
      ownRowModel = new SizeSequence(getRowCount(), getRowHeight());
    }
    return ownRowModel;
  }

  private void updateRows(int first, int last, int type) {
    // A negative first or last row means from the start or to the end of the table.
    int start = (first < 0) ? 0 : first;
    int end = (last < 0) ? getRowCount() - 1 : last;
    int length = end - start + 1;
    // Every row from the change downwards is repainted because all of them shift; for a delete the
    // rows that were removed are added to the count.
    int repaintRowCount = getRowCount() - start;

    if (TableModelEvent.DELETE == type) {
      // We need to repaint to "hide" deleted rows.
      // Repaint all involved rows.
      repaintRowCount += length;
      tableRowsDeleted(start, end, length);
    } else {
      // TableModelEvent.INSERT == type
      // Draw new rows
      tableRowsInserted(start, length);
    }

    // The repaint area assumes the uniform row height, even when per-row heights are in use.
    int repaintHeight = getRowHeight() * repaintRowCount;
    int width = getColumnModel().getTotalColumnWidth();
    Rectangle repaintRect = new Rectangle(0, start * getRowHeight(), width, repaintHeight);
    revalidate(); // update the scrollpane for setting correct scrolling limits
    repaint(repaintRect);
  }

  private void tableRowsDeleted(int start, int end, int length) {
    selectionModel.removeIndexInterval(start, end);
    if (ownRowModel != null) {
      ownRowModel.removeEntries(start,length);
    }
  }

  private void tableRowsInserted(int start, int length) {
    // New rows are inserted at the default height, and the selection indexes move down past them.
    selectionModel.insertIndexInterval(start, length, true);
    if (ownRowModel != null) {
      ownRowModel.insertEntries(start, length, getRowHeight());
    }
  }

}
