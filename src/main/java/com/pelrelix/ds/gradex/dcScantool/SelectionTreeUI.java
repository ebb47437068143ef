package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

/**
 * A {@link MetalTreeUI} that always selects a node (and repaints a selection) 
 * when the mouse is anywhere to the right of the node bounds.
 */
public class SelectionTreeUI extends MetalTreeUI {

	private static final int RTL_POSITION_ADJUSTMENT = 4;
	private static final Insets EMPTY_INSETS = new Insets(0,0,0,0);
	/**
	 * Starts at -1 so the first paint always counts as a width change.
	 */
	private int lastWidth = -1;
	// flag to indicate the left-to-right properties of this.
	private boolean leftToRight = true;
	private SelectionFix sf = new SelectionFix();
	private TreeSelectionListener selectionListener = new TreeSelectionRepaintFixListener();

	@Override
	public void paint(Graphics g, JComponent c) {
		if (tree != c) {
			throw new InternalError("incorrect component");
		}

		// Should never happen if installed on a tree
		if (treeState == null) {
			return;
		}

		// paint in layout direction
		int width = tree.getWidth();
		// In right-to-left layout the row positions depend on the tree width, so cached sizes are
		// invalidated whenever the width changes.
		if(width != lastWidth) {
			lastWidth = width;
			if(!leftToRight) { 
				redoTheLayout();
				updateSize();
			}
		}

		// Find the paint bounds, and constrain them based on the clip.
		Rectangle paintBounds = g.getClipBounds();
		Insets insets = tree.getInsets();
		if (insets == null) {
			insets = EMPTY_INSETS;
		}

		// Get the path for the top of the clipBounds, if null, nothing
		// is selected.
		TreePath initialPath = getClosestPathForLocation
			(tree, 0, paintBounds.y);
		Enumeration<TreePath> paintingEnumerator = treeState.getVisiblePathsFrom(
				initialPath);

		// Parents whose vertical leg is already drawn are recorded here for this paint pass only.
		drawingCache.clear();

		// If initialPath is null, then nothing is visible in the 
		// paint bounds.
		if (initialPath != null && paintingEnumerator != null) {
			doPaint(g, paintBounds, insets, initialPath, paintingEnumerator);
		}

		// Empty out the renderer pane, allowing renderers to be gc'ed.
		rendererPane.removeAll();
	}

	/**
	 * Paints visible rows from initialPath until one reaches the bottom of the clip, filling the
	 * row background to the left and right of each node so the whole row looks selected.
	 */
	private void doPaint(Graphics g, Rectangle paintBounds, Insets insets,
			TreePath initialPath, Enumeration<TreePath> paintingEnumerator) {

		int           endY = paintBounds.y + paintBounds.height;
		int row = treeState.getRowForPath(initialPath);

		paintVerticalLines(g, paintBounds, insets, initialPath);
		boolean done = false;
		Rectangle boundsBuffer = new Rectangle();
		boolean rootVisible = isRootVisible();

		while(!done && paintingEnumerator.hasMoreElements()) {
			TreePath path = paintingEnumerator.nextElement();

			if(path != null) {
				boolean expandState = false;
				boolean wasExpanded = false;
				boolean isLeaf =  treeModel.isLeaf(path.getLastPathComponent());

				if(!isLeaf) {
					expandState  = treeState.getExpandedState(path);
					wasExpanded = tree.hasBeenExpanded(path);
				}
				Rectangle bounds = treeState.getBounds(path, boundsBuffer);

				// If the path isn't valid, bounds will be null (this can happen
				// if a removeNodeFromParent was just invoked, but
				// treeDidChange not yet invoked).
				if (bounds == null) {
					// Stops painting the remaining rows; the tree has not caught up with a model
					// change yet.
					return;
				}
				bounds.x += insets.left;
				bounds.y += insets.top; 

				int dY = bounds.height;
				// A fresh panel per row is used only as a colored stamp for the renderer pane.
				Component bckGround = new JPanel();
				bckGround.setSize(bounds.x, dY);
				bckGround.setBackground(getBackground(row));
				rendererPane.paintComponent(g, bckGround, null, 0, bounds.y, bounds.x, dY, false);
				paintHorizontalLines(g, paintBounds, insets, bounds, path, row,
						expandState, wasExpanded, isLeaf, rootVisible);
				if(shouldPaintExpandControl(path, row, expandState,
						wasExpanded, isLeaf)) {
					paintExpandControl(g, paintBounds, insets, bounds,
							path, row, expandState, wasExpanded, isLeaf);
				}
				if(!leftToRight) {
					// Shifts right-to-left rows by 4 pixels before the row is painted; the
					// right-hand fill below starts from this shifted x.
					bounds.x += RTL_POSITION_ADJUSTMENT;
				}
				paintRow(g, paintBounds, insets, bounds, path, row,
						expandState, wasExpanded, isLeaf);
				// The current row is still finished, including its right-hand fill, before the
				// loop ends.
				if((bounds.y + bounds.height) >= endY) {
					done = true;
				}
				//stretching the background across the tableground
				int dX = bounds.x + bounds.width - 1;
				// Fills from the node's right edge (minus one pixel of overlap) to the full width
				// of the renderer pane's parent.
				int xWidth = rendererPane.getParent().getWidth() - dX;
				bckGround.setSize(xWidth, dY);
				rendererPane.paintComponent(g, bckGround, null, dX, bounds.y, xWidth, dY, false);
			} else {
				done = true;
			}
			// Row counts up in step with the enumerator, so row colors stay matched to visible
			// order.
			row++;
		}
	}

	private void paintVerticalLines(Graphics g, Rectangle paintBounds, Insets insets
			, TreePath initialPath) {
		TreePath       parentPath = initialPath.getParentPath();
		while(parentPath != null) {
			paintVerticalPartOfLeg(g, paintBounds, insets, parentPath);
			drawingCache.put(parentPath, Boolean.TRUE);
			parentPath = parentPath.getParentPath();
		}
	}
	
	private void paintHorizontalLines(Graphics g, Rectangle paintBounds,
			Insets insets, Rectangle bounds, TreePath path,
			int row, boolean isExpanded,
			boolean hasBeenExpanded, boolean isLeaf, boolean rootVisible) {
		TreePath parentPath = path.getParentPath();
		if(parentPath != null) {
			if(drawingCache.get(parentPath) == null) {
				paintVerticalPartOfLeg(g, paintBounds, insets, parentPath);
				drawingCache.put(parentPath, Boolean.TRUE);
			}
			paintHorizontalPartOfLeg(g, paintBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
		} else if(rootVisible && row == 0) {
			paintHorizontalPartOfLeg(g, paintBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
		}
	}

	/**
	 * @param row
	 * @return Color
	 */
	private Color getBackground(int row) {
	  int[] sel = tree.getSelectionRows();
		if(sel != null && sel.length > 0 && sel[0] == row){    		  
			return SwingDeliveryUI.getSelectedTextBackgroundColor();
		}
		else if(row % 2 != 0) {
			return SwingDeliveryUI.getOddRowBackground();
		}
		return SwingDeliveryUI.getEvenRowBackground();
	}

	private void redoTheLayout() {
		if(treeState != null) {
			treeState.invalidateSizes();
		}
	}

	/**
	 * Adds the full-row mouse and repaint listeners after the defaults; uninstallListeners removes
	 * them in the reverse order.
	 */
	protected void installListeners() {
		super.installListeners();
		tree.addMouseListener(sf);
		tree.addTreeSelectionListener(selectionListener);
	}

	protected void uninstallListeners() {
		tree.removeTreeSelectionListener(selectionListener);
		tree.removeMouseListener(sf);
		super.uninstallListeners();
	}

	private static class SelectionFix extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			Component c = e.getComponent();
			if(c instanceof JTree) {
				JTree tree = (JTree)c;
				TreePath tp = tree.getUI().getClosestPathForLocation(tree, 
						e.getX(), 
						e.getY());
				if(tp != null) {
					Rectangle bounds  = tree.getPathBounds(tp);
					// Only clicks above the bottom of the closest row select it, so a click in the
					// empty space below the last row leaves the selection alone; any x to the side
					// still counts.
					if(e.getY() < (bounds.y + bounds.height)) {
						tree.setSelectionPath(tp);
						// Scrolls with x set to 0 so the row is shown from its left edge.
						bounds.x = 0;
						tree.scrollRectToVisible(bounds);
					}
				}
			}
		}
	}

	/**
	 * Repaints the full tree width for the old and new lead rows when their bounds do not
	 * intersect the visible rect.
	 */
	private class TreeSelectionRepaintFixListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			TreePath oldLead = event.getOldLeadSelectionPath();
			TreePath lead = event.getNewLeadSelectionPath();
			Rectangle visRect = tree.getVisibleRect();
			int nWidth = tree.getWidth();

			Rectangle nodeBounds = getPathBounds(tree,oldLead);
			if(nodeBounds != null && !visRect.intersects(nodeBounds)) {
				tree.repaint(0,nodeBounds.y,nWidth,nodeBounds.height);
			}
			nodeBounds = getPathBounds(tree,lead);
			if(nodeBounds != null && !visRect.intersects(nodeBounds)) {
				tree.repaint(0,nodeBounds.y,nWidth,nodeBounds.height);
			}
		}
	}

	/**
	 * Override to apply the delivery UI font to the tree.
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		tree.setFont(SwingDeliveryUI.getFont());
	}

	/**
	 * Override to always answer with the full tree UI width, to support full row selection.
	 */
	@Override
	public Rectangle getPathBounds(JTree jTree, TreePath path) {
		Rectangle bounds = super.getPathBounds(jTree, path);
		if (bounds != null) {
			bounds.width = tree.getWidth();
		}
		return bounds;
	}
}
