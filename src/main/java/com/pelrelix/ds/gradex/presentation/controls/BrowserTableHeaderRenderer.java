package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the header for the tables in browsers.
 * 
 *    
 */
public class BrowserTableHeaderRenderer extends JLabel implements TableCellRenderer {

  private static final long serialVersionUID = -449015128613397626L;

  private final Border internalCellBorder =
      BorderFactory.createMatteBorder(0, 0, 0, 1, SwingDeliveryUI.getVerticalSeparatorColor());

  
  /**
   * Default constructor.
   */
  public BrowserTableHeaderRenderer() {
    super();
  }

  /**
   * Renders the header cell.
   * 
   * @param table the JTable that is asking the renderer to draw;
   *              can be null
   * @param value the value of the cell to be rendered. It is up to the
   *              specific renderer to interpret and draw the value. For
   *              example, if value is the string "true", it could be
   *              rendered as a string or it could be rendered as a check
   *              box that is checked. null is a valid value
   * @param isSelected true if the cell is to be rendered with the
   *              selection highlighted; otherwise false
   * @param hasFocus if true, render cell appropriately. For example,
   *              put a special border on the cell, if the cell can be
   *              edited, render in the color used to indicate editing
   * @param row the row index of the cell being drawn. When drawing the
   *            header, the value of row is -1
   * @param column the column index of the cell being drawn
   */
  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column)
  {
	  // With no table there is no column count to look at, so the label is returned as it was last
	  // set.
	  if (table == null) {
		  return this;
	  }
    this.setText((value == null) ? "" : value.toString());
    // The last header cell has no right separator, which matches the body cells.
    if (column == table.getColumnCount() - 1) {
      this.setBorder(null);
    } else {
      this.setBorder(internalCellBorder);
    }
    this.setFont(SwingDeliveryUI.getHeaderFont());
    this.setForeground(SwingDeliveryUI.getColumnHeadingForeground());
    this.setHorizontalAlignment(CENTER);
    // A width of 0 with the standard row height keeps the header at a single row's height.
    this.setSize(0, SwingDeliveryUI.getRowHeight());
    return this;
  }
}
