/*
 * A Metal tree UI that paints each row in two parts: legs, expand icons and the renderer cell on
 * the left, and a right-hand strip. The strip's width comes from
 * FunctionTree.getNodeIconAreaPortion and is split in half between a DTC status panel and a CCI
 * item. Whether each icon appears depends on the FunctionTreeModel's status filter and its CCI
 * display switch. paint records where it last drew a CCI icon, and getCciForLocation hit-tests
 * against that x, so it finds nothing until one CCI icon has been painted. Clicks in the expand
 * control are ignored, and path bounds span the whole row width.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui;

import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.CCIItem;
import com.pelrelix.ds.gradex.dtcReader.common.CCIItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusGuiUtilities;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.DtcStatusFunctionTreeUtilities;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

public class FunctionTreeUI extends MetalTreeUI {

  /**
   * Used when the tree reports null insets.
   */
  private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

  /**
   * Width seen at the previous paint; it starts at -1 so the first paint counts as a change.
   */
  private int lastWidth = -1;

  private boolean leftToRight = true;

  /**
   * Left edge of the last painted CCI icon, -1 until one is painted; getCciForLocation returns
   * null while it is negative.
   */
  private int lastConcernIconX = -1;

  /**
   * Paints the tree. This method is overridden to paint the status icons and the CCIs on the right side of the tree.
   */
  public void paint(Graphics g, JComponent c) {
    if (tree != c) {
      throw new InternalError("incorrect component"); //$NON-NLS-1$
    }

    if (treeState == null) {
      return;
    }

    // Redo the layout when the width changed.
    int width = tree.getWidth();
    if (width != lastWidth) {
      lastWidth = width;
      if (!leftToRight) {
        redoTheLayout();
        updateSize();
      }
    }

    Rectangle paintBounds = g.getClipBounds();
    Insets insets = tree.getInsets();
    if (insets == null) {
      insets = EMPTY_INSETS;
    }

    // Painting starts at the row nearest the top of the clip rectangle and walks visible paths
    // downward until a row reaches endY, the clip's bottom.
    TreePath initialPath = getClosestPathForLocation(tree, 0, paintBounds.y);
    Enumeration paintingEnumerator = treeState.getVisiblePathsFrom(initialPath);
    int row = treeState.getRowForPath(initialPath);

    int endY = paintBounds.y + paintBounds.height;
    // Left edge of the icon strip; width 500 with portion 0.20 gives 400. A host that is not a
    // FunctionTree gets no strip.
    int iconAreaX = width;
    if (tree instanceof FunctionTree) {
      iconAreaX = width - (int) (width * ((FunctionTree) tree).getNodeIconAreaPortion());
    }
    // drawingCache marks parents whose vertical leg has already been drawn in this paint, so each
    // leg is drawn once.
    drawingCache.clear();

    if (initialPath != null && paintingEnumerator != null) {
      TreePath parentPath = initialPath;

      // Draw the vertical legs of all parents of the first painted path.
      for (parentPath = parentPath.getParentPath(); parentPath != null; parentPath = parentPath.getParentPath()) {
        paintVerticalPartOfLeg(g, paintBounds, insets, parentPath);
        drawingCache.put(parentPath, Boolean.TRUE);
      }

      boolean done = false;
      Rectangle boundsBuffer = new Rectangle();

      // Draw the lines, knobs, and nodes beneath <code>initialRow</code>.
      boolean rootVisible = isRootVisible();

      while (!done && paintingEnumerator.hasMoreElements()) {
        TreePath path = (TreePath) paintingEnumerator.nextElement();
        if (path != null) {
          FunctionTreeNode node = (FunctionTreeNode) path.getLastPathComponent();
          boolean isLeaf = treeModel.isLeaf(node);
          boolean isExpanded;
          boolean hasBeenExpanded;
          if (isLeaf) {
            isExpanded = hasBeenExpanded = false;
          }
          else {
            isExpanded = treeState.getExpandedState(path);
            hasBeenExpanded = tree.hasBeenExpanded(path);
          }
          Rectangle bounds = treeState.getBounds(path, boundsBuffer);
          if (bounds == null) {
            // The model changed underneath the tree.
            return;
          }
          bounds.x += insets.left;
          bounds.y += insets.top;
          // The renderer cell stops at the strip; a node at x 28 with iconAreaX 400 gets width
          // 372.
          bounds.width = iconAreaX - bounds.x;

          Color bColor = null;
          if (tree.isRowSelected(row)) {
            bColor = SwingDeliveryUI.getSelectedTextBackgroundColor();
          }
          else {
            if (row % 2 == 0) {
              bColor = SwingDeliveryUI.getOddRowBackground();
            }
            else {
              bColor = SwingDeliveryUI.getEvenRowBackground();
            }
          }
          g.setColor(bColor);

          // Fills the indent margin left of the node and the whole icon strip with the row
          // background, so both match the renderer's colour and stale pixels are covered.
          g.fillRect(0, bounds.y, bounds.x, bounds.height);
          g.fillRect(iconAreaX, bounds.y, width - iconAreaX, bounds.height);

          // See if the vertical line to the parent has been drawn.
          parentPath = path.getParentPath();
          if (parentPath != null) {
            if (drawingCache.get(parentPath) == null) {
              paintVerticalPartOfLeg(g, paintBounds, insets, parentPath);
              drawingCache.put(parentPath, Boolean.TRUE);
            }
            paintHorizontalPartOfLeg(g, paintBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
          }
          else if (rootVisible && row == 0) {
            paintHorizontalPartOfLeg(g, paintBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
          }

          if (shouldPaintExpandControl(path, row, isExpanded, hasBeenExpanded, isLeaf)) {

            paintExpandControl(g, paintBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
          }

          if (!leftToRight) {
            bounds.x += 4;
          }
          paintRow(g, paintBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);

          int nodeStatus = getStatus(node);
          boolean nodeConcern = getConcern(node);

          // Strip halves: with iconAreaX 400 and width 500, the status panel covers 400 to 450 and
          // the CCI item starts at 450 with width 50.
          bounds.x = iconAreaX;
          bounds.width = (width - iconAreaX) / 2;
          // Status 0, which getStatus also returns when the filter rejects the node, draws no
          // status panel.
          if (nodeStatus != 0) {
            paintStatusIcon(nodeStatus, row, bounds, g);
          }

          if (nodeConcern) {
            bounds.x += bounds.width;
            bounds.width = width - bounds.x;

            paintConcernIcon(node.getCCIData(), row, bounds, g);
          }

          if (bounds.y + bounds.height >= endY) {
            done = true;
          }
        }
        else {
          // Not visible, done drawing.
          done = true;
        }
        row++;
      }
    }

    // Empty out the renderer pane, allowing renderers to be gc'ed.
    rendererPane.removeAll();
  }

  /**
   * Returns the node's DTC status, or 0 when a FunctionTreeModel's short-test display filter does
   * not match the node's single display status; other models get the raw status.
   */
  private int getStatus(FunctionTreeNode node) {
    if (treeModel instanceof FunctionTreeModel) {
      DtcStatusFilter filter = ((FunctionTreeModel) treeModel).getShortTestDisplayFilter();

      if (!filter.match(DtcStatusFunctionTreeUtilities.getSingleDisplayStatus(new DtcResultStatus((short) node
          .getDtcStatus())))) {
        return 0;
      }
    }

    return node.getDtcStatus();
  }

  /**
   * True only when the node carries CCI data and, for a FunctionTreeModel, CCI display is enabled.
   */
  private boolean getConcern(FunctionTreeNode node) {
    if (treeModel instanceof FunctionTreeModel) {

      boolean cciEnable = ((FunctionTreeModel) treeModel).isCciDisplayEnabled();

      if (!cciEnable) {
        return false;
      }
    }

    if (node.getCCIData() != null) {
      return true;
    }
    else {
      return false;
    }
  }

  private void paintStatusIcon(int status, int row, Rectangle bounds, Graphics g) {

    // The status panel is given the row parity and selection state so its background matches the
    // row.
    rendererPane.paintComponent(
        g,
        DtcStatusGuiUtilities.getDtcCombinedStatusPanel(new DtcResultStatus((short) status), row % 2 == 0, tree
            .isRowSelected(row)), tree, bounds.x, bounds.y, bounds.width, bounds.height, true);
  }

  private void paintConcernIcon(CCIItemData cciData, int row, Rectangle bounds, Graphics g) {
    CCIItem item = new CCIItem(cciData);
    item.setHorizontalAlignment(SwingConstants.LEFT);

    // Recorded for getCciForLocation; within one paint, every CCI icon starts at the same x
    // because the strip is the same for all rows.
    lastConcernIconX = bounds.x;
    rendererPane.paintComponent(g, item, tree, bounds.x, bounds.y, bounds.width, bounds.height, true);
  }

  private void redoTheLayout() {
    if (treeState != null) {
      treeState.invalidateSizes();
    }
  }

  /**
   * Keeps depthOffset at 0 instead of deriving it from root visibility and root handles.
   */
  protected void updateDepthOffset() {
    depthOffset = 0;
  }

  /**
   * Leaf nodes get no expand control.
   */
  protected boolean shouldPaintExpandControl(TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded,
      boolean isLeaf) {

    if (isLeaf) {
      return false;
    }
    else {
      return true;
    }
  }

  @Override
  public Rectangle getPathBounds(JTree aTree, TreePath path) {
    // Widened to x 0 and the full tree width, so row bounds include the margins and the icon
    // strip; null from super is passed through.
    Rectangle bounds = super.getPathBounds(aTree, path);
    if (bounds != null) {
      bounds.x = 0;
      bounds.width = aTree.getWidth();
    }
    return bounds;
  }

  /*
   * Clicks in the expand control area are ignored.
   */
  @Override
  protected void checkForClickInExpandControl(TreePath path, int mouseX, int mouseY) {
  }

  public CCIFunctionItemData getCciForLocation(JTree aTree, int x, int y) {
    // Takes the row closest to (x, y), then tests the point against a rectangle at
    // lastConcernIconX with the CCI item's preferred width and the row's y and height; with the
    // icon at 450 and a preferred width of 40, x from 450 to 489 hits.
    TreePath pathForLocation = getClosestPathForLocation(aTree, x, y);
    if (pathForLocation != null) {
      CCIFunctionItemData cciForPath = ((FunctionTreeNode) pathForLocation.getLastPathComponent()).getCCIData();
      if (cciForPath != null && lastConcernIconX >= 0
          && getConcern((FunctionTreeNode) pathForLocation.getLastPathComponent())) {
        Rectangle bounds = getPathBounds(aTree, pathForLocation);

        // Limit the hit area to the last painted CCI icon
        bounds.x = lastConcernIconX;
        bounds.width = new CCIItem(cciForPath).getPreferredSize().width;

        if (bounds.contains(x, y)) {
          return cciForPath;
        }
      }
    }

    return null;
  }

}
