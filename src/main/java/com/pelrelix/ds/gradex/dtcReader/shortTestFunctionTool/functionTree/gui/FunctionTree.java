/*
 * A Swing tree whose rows show node text on the left and, in a strip along the right edge, DTC
 * status and CCI icons painted by FunctionTreeUI. The strip's share of the width is
 * nodeIconAreaPortion, 0.20 by default. Both getToolTipText here and FunctionTreeUI.paint read it
 * to find the strip's left edge. Each constructor runs init, which installs the UI, renderer, font
 * and row height, and registers the tree for tooltips so getToolTipText is consulted.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcGuiUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusGuiUtilities;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTreeInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

public class FunctionTree extends BrowserTreeInDia {

  /**
   * Fraction of the tree width, counted from the right edge, kept for the icon strip; at 0.20 a
   * 500-pixel tree puts the strip at x 400 to 500.
   */
  private static final float DEFAULT_ICON_AREA_PORTION = 0.20F;

  private float nodeIconAreaPortion;

  /**
   * Node under the pointer at the previous tooltip request inside the strip; lets getToolTipText
   * tell a move to another node from a repeat on the same one.
   */
  private FunctionTreeNode lastNodeHovered;

  public FunctionTree() {
    super();

    init();
  }

  public FunctionTree(FunctionTreeModel model) {
    super(model);

    init();
  }

  /**
   * The UI must be installed before adjustUIforIcons runs, because that method casts getUI() to
   * FunctionTreeUI.
   */
  private void init() {
    ToolTipManager.sharedInstance().registerComponent(this);
    setUI(new FunctionTreeUI());

    int iconSize = SwingDeliveryUI.getIconSize();
    // With 32-pixel icons the expand and collapse icons are replaced by the plus and minus icons
    // and the child indents are changed.
    if (iconSize == 32) {
      adjustUIforIcons();
    }

    setCellRenderer(new FunctionTreeCellRenderer());

    setFont(SwingDeliveryUI.getFont());
    // Row height fits the larger of icon size and font size, plus 2 pixels; 32-pixel icons with a
    // 12-point font give 34.
    setRowHeight(Math.max(iconSize, getFont().getSize()) + 2);
    setExpandsSelectedPaths(false);

    // A single click on a row toggles its expansion; FunctionTreeUI ignores clicks in the expand
    // control, so rows open and close by clicking the row itself.
    setToggleClickCount(1);
    setNodeIconAreaPortion(DEFAULT_ICON_AREA_PORTION);

    putClientProperty("JTree.lineStyle", "None");    //$NON-NLS-1$ //$NON-NLS-2$
  }

  private void adjustUIforIcons() {
    FunctionTreeUI myui = (FunctionTreeUI) getUI();

    myui.setExpandedIcon(DtcGuiUtility.ICON_MINUS);
    myui.setCollapsedIcon(DtcGuiUtility.ICON_PLUS);

    myui.setRightChildIndent(myui.getRightChildIndent() + 8);
    myui.setLeftChildIndent(myui.getLeftChildIndent() + 8);

    myui.setLeftChildIndent(0);
  }

  @Override
  public String getToolTipText(MouseEvent event) {

    TreePath path = getPathForLocation(event.getX(), event.getY());

    // Tooltips appear only in the icon strip, whose left edge is computed as in
    // FunctionTreeUI.paint.
    int iconAreaX = getWidth() - (int) (getWidth() * getNodeIconAreaPortion());
    if (path != null && event.getX() >= iconAreaX) {

      FunctionTreeNode node = (FunctionTreeNode) path.getLastPathComponent();
      // On a move to another node, the shared tooltip manager is switched off and on so the
      // previous tip is dropped, and the new node's status tooltip is returned even for status 0;
      // on the same node, status 0 gives no tooltip.
      if (lastNodeHovered != node) {
        lastNodeHovered = node;
        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
        return DtcStatusGuiUtilities.getDtcCombinedStatusIconTooltip(new DtcResultStatus((short) node.getDtcStatus()));

      }
      else {
        if (node.getDtcStatus() == 0) {
          return null;
        }
        else {
          return DtcStatusGuiUtilities.getDtcCombinedStatusIconTooltip(new DtcResultStatus((short) node
              .getDtcStatus()));
        }
      }
    }
    else {
      return null;
    }
  }

  /**
   * Delegates CCI hit-testing to FunctionTreeUI and returns null when any other UI is installed.
   */
  public CCIFunctionItemData getCciForLocation(int x, int y) {
    if (ui instanceof FunctionTreeUI) {
      return ((FunctionTreeUI) ui).getCciForLocation(this, x, y);
    }

    return null;
  }

  public float getNodeIconAreaPortion() {
    return nodeIconAreaPortion;
  }

  public void setNodeIconAreaPortion(float nodeIconAreaPortion) {
    this.nodeIconAreaPortion = nodeIconAreaPortion;
  }

  @Override
  public Insets getInsets() {
    // A fixed 8-pixel left inset, which FunctionTreeUI adds to each row's x before painting.
    return new Insets(0, 8, 0, 0);
  }

  @Override
  public boolean isRootVisible() {
    // The root is never shown, whatever setRootVisible was given.
    return false;
  }

}
