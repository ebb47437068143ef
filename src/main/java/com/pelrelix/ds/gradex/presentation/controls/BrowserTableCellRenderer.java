package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the main table body cells for browsers in the specific style
 * used in the Gradex UI.
 *    
 */
public class BrowserTableCellRenderer extends JTextArea implements TableCellRenderer {

  private static final long serialVersionUID = -3014170615807459526L;

  private int[][] preferredHeights;

  protected int columnCount = -1;

  protected static Border internalCellBorder = 
      AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getVerticalSeparatorColor(), 5, 1);

  protected static Border internalSelectedCellBorder =
      AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getSelectedTextForeground(), 5, 1);

  protected static Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
  
  public BrowserTableCellRenderer() {
    this.setLineWrap(true);
    this.setWrapStyleWord(true);
    this.setFont(SwingDeliveryUI.getStandardFont());
  }

  /**
   * Formats this renderer text area cell with appropriate 
   * colors, fonts and borders.
   * 
   * @param table the JTable that is asking the renderer to draw
   * @param value the value of the cell to be rendered. It is up to the
   *   specific renderer to interpret and draw the value. For example, if value
   *   is the string "true", it could be rendered as a string or it could
   *   be rendered as a check box that is checked. null is a 
   *   valid value
   * @param isSelected true if the cell is to be rendered with the
   *   selection highlighted; otherwise false
   * @param hasFocus if true, render cell appropriately. For example, put
   *   a special border on the cell, if the cell can be edited, render in the
   *   color used to indicate editing
   * @param row the row index of the cell being drawn. When drawing the header,
   *   the value of row is -1
   * @param column  the column index of the cell being drawn
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // The height cache is rebuilt when the row count changes or a column beyond the cached width
    // is drawn, which drops every cached height.
    if (preferredHeights == null || columnCount <= column || preferredHeights.length != table.getRowCount()) {
      preferredHeights = new int[table.getRowCount()][table.getColumnCount()];
      columnCount = table.getColumnCount();
    }
    setCellColor(this, isSelected, row);
    setText(getText(value));
    try {
      // A height of 1 with the real column width lets the wrapped text area report the height it
      // needs for that width.
      this.setSize(table.getColumnModel().getColumn(column).getWidth(), 1);    
      int preferredHeightOfCell = this.getPreferredSize().height;
      preferredHeights[row][column] = preferredHeightOfCell;
  
      // Now adjust row heights
      int rowHeight = table.getRowHeight(row);
      int  maxHeightInRow = getMaxHeightInRow(row);
      int height = SwingDeliveryUI.getRowHeight();
      // The row height only grows past the standard row height, and the table is resized only when
      // the new height differs from the current one.
      if (rowHeight != maxHeightInRow) {
        if (maxHeightInRow > height) {
          height = maxHeightInRow;
        }
        if (rowHeight != height) {
          table.setRowHeight(row, height);
          table.validate();
        }
      }
    } catch (ArrayIndexOutOfBoundsException aioobe) {}
    // The last column has no separator border on its right edge.
    if (column == columnCount-1) {
      setBorder(emptyBorder);
    } else {
      setCellBorder(this, table, isSelected); 
    }
    this.setAlignmentX(LEFT_ALIGNMENT);
    return this;
  }
  
  protected String getText(Object value) {
    return (value == null) ? "" : value.toString();
  }

  public static void setCellColor(JComponent comp, boolean isSelected, int row) {
    if (isSelected) {
      comp.setForeground(SwingDeliveryUI.getSelectedTextForeground());
      comp.setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
    } else {
      comp.setForeground(SwingDeliveryUI.getDefaultTextForeground());
      // Even row indexes use the odd-row colour, because the rows are counted from zero.
      if ((row % 2) == 0) {
        comp.setBackground(SwingDeliveryUI.getOddRowBackground());
      } else {
        comp.setBackground(SwingDeliveryUI.getEvenRowBackground());
      }
    }
  }
  
  public static void setCellBorder(JComponent comp, JTable table, boolean isSelected) {
    if (table.getShowVerticalLines()) {
      if (isSelected) {
        comp.setBorder(internalSelectedCellBorder);
      } else {
        comp.setBorder(internalCellBorder);
      }
    } else {
      comp.setBorder(emptyBorder);
    }
  }
  
  private int getMaxHeightInRow(int row) {
    int max = 0;
    // Only columns below the cached column count are compared; a row whose cells are all uncached
    // gives 0.
    for (int i = 0; i < columnCount; i++) {
      if (preferredHeights[row][i] > max) {
        max = preferredHeights[row][i];
      }
    }
    return max;
  }

  public int[][] getPreferredHeights() {
    return preferredHeights;
  }
  
  public void setPreferredHeights(int[][] preferredHeights) {
    // The heights are stored as a copy, not as the caller's array.
    this.preferredHeights = Util.safeClone(preferredHeights);
  }

}
