package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 
 * This is the base class for all tables in browsers.
 *    
 */
public abstract class BrowserTable extends CustomRowHeightEnabledJTable {

  private static final long serialVersionUID = -1103978926335127039L;
  private TableSorter sorter;
  
  /**
   * Creates BrowserTable with column sizes determined by weights
   * @param sizes - column weights
   */
  public BrowserTable(int[] sizes) {
    super();
    setColumnModel(new BrowserTableColumnModel(sizes));
  }
  
  /**
   * Creates BrowserTable with column sizes determined by weights
   * on the resizable columns and fixed widths on others
   * @param sizes - resizable column weights
   * @param absoluteSizes - fixed column widths
   */
  public BrowserTable(int[] sizes, int[] absoluteSizes) {
    super();
    setColumnModel(new BrowserTableColumnModel(sizes, absoluteSizes));
  }
  
  /**
   * Creates BrowserTable
   */
  public BrowserTable() {
    super();
  }
  
  public BrowserTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
  }

  public BrowserTable(TableModel dm) {
    super(dm);
  }
  
  public void setColumnSizes(int[] sizes) {
    // A null or empty weights array falls back to a plain column model with no weighted sizing.
    if ((sizes != null) && (sizes.length != 0)) {
      this.setColumnModel(new BrowserTableColumnModel(sizes));
    } else {
      this.setColumnModel(new DefaultTableColumnModel());
    }
  } 

  public void setColumnSizes(int[] weights, int[] absoluteSizes) {
    if ((weights != null) && (weights.length != 0)) {
      this.setColumnModel(new BrowserTableColumnModel(weights, absoluteSizes));
    } else {
      this.setColumnModel(new DefaultTableColumnModel());
    }
  } 

  /**
   * Models set through the standard setter are never sorted.
   */
  @Override
  public void setModel(TableModel dataModel) {
    setModel(dataModel, false);
  }
  
  /**
   * When sorting is off, the sorter reference is cleared so that getSelectedRow and
   * getColumnSortStatus work on the model directly.
   */
  public void setModel(TableModel dataModel, boolean isSortable) {
    if (isSortable) {
      this.setSortable(dataModel);
    } else {
      this.sorter = null;
      super.setModel(dataModel);
    }
  }
  
  /**
   * Gets base TableModel
   * If sorting is enabled will return the TableModel being sorted on
   *
   * @return the base TableModel 
   * @see setSortable()
   */
  public TableModel getBaseModel() {
    TableModel tm = this.getModel();
    if (tm instanceof TableSorter) {
      return ((TableSorter)tm).getTableModel(); 
    }
    return tm;
  }
  
  /**
   * Enables sorting on the TableModel.
   *
   * @param dm The TableModel for sorting
   */
  protected void setSortable(TableModel dm) {
    // The table is given the sorter rather than the raw model, so getModel returns the sorter and
    // getBaseModel unwraps it.
    this.sorter = new TableSorter(dm);
    this.sorter.setTableHeader(this.getTableHeader());
    super.setModel(this.sorter);
  }

  /**
   * Gets the TableSorter for the Table
   *
   * @return the TableSorter for the Table or null if not set
   * @see setSortable() 
   */
  public TableSorter getTableSorter() {
    return this.sorter;
  }
  
  /**
   * Updates icon settings for Table sorter.
   */
  protected void setTableSorter(Color c, Dimension size) {
    // The icon settings are static on TableSorter, so a change here affects the sort icons of
    // every sorter.
    TableSorter.setIconSettings(c, size);
  }

  /**
   * Internal implementation of a <code>TableColumnModel</code>.
   */
  private class BrowserTableColumnModel extends DefaultTableColumnModel {

    private static final long serialVersionUID = -1261749877394813053L;
    private final int[] columnSizes;
    private int sum;
    private int[] absoluteSizes;

    /**
     * @param sizes the size ratio of the columns
     */
    public BrowserTableColumnModel(int[] sizes) {
      
      // The weights are copied so that later changes to the caller's array do not alter the column
      // widths.
      int[] sizesClone = (sizes == null) ? null : sizes.clone();
      columnSizes = sizesClone;
      // The sum of the weights is the divisor for every weighted width, so weights that sum to
      // zero make the width calculation divide by zero.
      sum = 0;
      if (sizesClone != null) {
        for (int element : sizesClone) {
          sum = sum + element;
        }
      }
    }

    /**
     * @param sizes the size ratio of the columns
     * @param absoluteSizes fixed column widths, used instead of the ratio where a positive value has been set
     */
    public BrowserTableColumnModel(int[] sizes, int[] absoluteSizes) {
      // The two-argument form needs a non-null absoluteSizes, because the array is cloned without
      // a null check.
      this(sizes == null ? null : sizes.clone());
      this.absoluteSizes = absoluteSizes.clone();
    }
    
    /**
     * Widths are recomputed from the table's current width on every lookup, so a column resized by
     * hand is reset the next time it is fetched.
     */
    @Override
    public TableColumn getColumn(int columnIndex) {
      TableColumn tc = super.getColumn(columnIndex);
      int percentage = 0;
      // A column past the end of the weights array gets weight 0, so its preferred width is 0
      // unless a fixed width applies.
      if (columnIndex < columnSizes.length) {
        percentage = columnSizes[columnIndex];
      }
      int width;
      // Only a positive fixed width is used, and it pins min, max and preferred width so the user
      // cannot resize that column.
      if ((absoluteSizes != null) && (columnIndex < absoluteSizes.length) && (absoluteSizes[columnIndex] > 0)){
        width = absoluteSizes[columnIndex];
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
      } else {
        // Multiplication runs first, so with a width of 500, a weight sum of 300 and a weight of
        // 100 the width is (500*100)/300 = 166.
        width = (BrowserTable.this.getWidth() * percentage) / sum;
      }
      tc.setPreferredWidth(width);
      return tc;
    }
  }

  /**
   * Gets the sort direction and index for a given column 
   *
   * @param column the column index to check
   * @return int the direction flag, 0 if no sorter is set
   * @see #TableSorter
   */
  public int getColumnSortStatus(int column) {
    if (this.sorter != null) {
      return this.sorter.getSortingStatus(column);
    }
    return 0;
  }
  
  public abstract void init();

  /**
   * With a sorter in place, the returned index is a model row rather than a view row; with no
   * selection the view index is -1 and is passed to the sorter as it is.
   */
  public int getSelectedRow() {
    if (sorter != null) {
      return sorter.modelIndex(super.getSelectedRow());
    } else {
      return super.getSelectedRow();
    }
  }
}
