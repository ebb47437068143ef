/*
 * Renders each tree row as one opaque label holding the node's text. Selected rows take the
 * selection colours; other rows alternate background by row parity and use the foreground chosen
 * in initializeFunctionTreeNode. The same label instance is returned for every cell, so each call
 * resets its text, font, colours and icon.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class FunctionTreeCellRenderer extends JLabel implements TreeCellRenderer {

  /** Constructs the FunctionTreeCellRenderer */
  public FunctionTreeCellRenderer() {
    super();
    setFont(new Font(SwingDeliveryUI.getFont().getAttributes()));
    setOpaque(true);
  }

  /** implement the TreeCellRenderer interface */
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {

    Color fgColor = initializeFunctionTreeNode(value);

    if (selected) {
      setForeground(SwingDeliveryUI.getSelectedTextForeground());
      setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
    }
    else {
      setForeground(fgColor);

      // Same parity rule as FunctionTreeUI.paint, so the label and the margins painted around it
      // share one background.
      if (row % 2 == 0) {
        setBackground(SwingDeliveryUI.getOddRowBackground());
      }
      else {
        setBackground(SwingDeliveryUI.getEvenRowBackground());
      }
    }

    // The label shows no icon; status and CCI icons are painted by FunctionTreeUI in the strip on
    // the right.
    setIcon(null);

    return this;
  }

  /**
   * Sets text and font from a FunctionTreeNode and returns its foreground; for any other value,
   * text and font stay as the previous cell left them and null is returned.
   */
  private Color initializeFunctionTreeNode(Object value) {

    Color fgColor = null;

    if (value instanceof FunctionTreeNode) {
      FunctionTreeNode node = (FunctionTreeNode) value;
      // Bookmark nodes are indented by four leading spaces.
      if (node.isBookmark()) {
        setText(new StringBuilder("    ").append(node.getNodeText()).toString()); //$NON-NLS-1$
      }
      else {
        setText(node.getNodeText());
      }

      // The font is reset to standard first, so the highlight font of a previously rendered found
      // node does not carry over.
      setFont(new Font(SwingDeliveryUI.getStandardFont().getAttributes()));

      if (node.isFound()) {
        setFont(new Font(SwingDeliveryUI.getHighlightFont().getAttributes()));
        fgColor = SwingDeliveryUI.getDCX_ARROW_SILVER();
      }
      else {
        fgColor = SwingDeliveryUI.getDefaultTextForeground();
      }
    }

    return fgColor;
  }
}
