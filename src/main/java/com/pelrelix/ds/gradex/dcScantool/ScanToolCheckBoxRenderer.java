/*
 * Renders a table cell as a check box inside an opaque panel, reusing one panel and one check box
 * for every cell. The cell value is cast to Boolean to set the check state, and colours and border
 * come from BrowserTableCellRenderer.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ScanToolCheckBoxRenderer extends JPanel implements TableCellRenderer {

  private final JCheckBox checkBox = new JCheckBox();

  public ScanToolCheckBoxRenderer() {
    super();
    this.checkBox.setOpaque(false);
    this.add(this.checkBox);
    this.setOpaque(true);
    FlowLayout layout = (FlowLayout) this.getLayout();
    Icon checkboxicon = UIManager.getDefaults().getIcon("CheckBox.icon");
    // When the look and feel's check box icon is wider than 14 pixels, the layout's vertical gap
    // is set to zero to leave more room for the box.
    if (layout != null && checkboxicon != null && checkboxicon.getIconWidth() > 14) {
      layout.setVgap(0);
    }
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected,
      boolean hasFocus, int row, int column) {
    BrowserTableCellRenderer.setCellColor(this, isSelected, row);
    BrowserTableCellRenderer.setCellBorder(this, table, isSelected);
    this.checkBox.setSelected((Boolean)object);
    return this;
  }
}
