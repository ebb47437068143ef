/*
 * Renders an icon-column cell as a centred, opaque label that shows the cell value when it is an
 * Icon, reusing the same label for every cell.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ScanToolTableIconRenderer extends BrowserLabel implements TableCellRenderer {

  @Override
  public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected,
      boolean hasFocus, int row, int column) {
    BrowserTableCellRenderer.setCellColor(this, isSelected, row);
    BrowserTableCellRenderer.setCellBorder(this, table, isSelected);
    this.setHorizontalAlignment(CENTER);
    this.setVerticalAlignment(CENTER);
    setOpaque(true);
    // Any other value, including null, clears the icon; otherwise the reused label would keep
    // showing the previous cell's icon.
    if (object instanceof Icon) {
      this.setIcon((Icon)object);
    } else {
      setIcon(null);
    }
    return this;
  }

}
