package com.pelrelix.ds.gradex.swing.tree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * A tree look for rows of several lines: each row is painted across the full width in alternating
 * even and odd colours (the selected row in the selection colour) before its content.
 */
public abstract class AbstractMultiLineTreeUI extends BasicTreeUI {

	protected abstract Color getSelectedRowBackgroundColor();

	protected abstract Color getEvenRowBackgroundColor();

	protected abstract Color getOddRowBackgroundColor();

	/** The indent, in pixels, of the row of the path (how far its content starts from the left). */
	public int calcIndent(TreePath path) {
		// A null path, which getPathForRow gives for a row that does not exist, has no indent.
		if (path == null) {
			return 0;
		}
		// Example: a path of 3 nodes, root hidden, root handles shown: 3-1-1+1 = 2 levels of
		// totalChildIndent.
		int depth = path.getPathCount() - 1;
		if (!tree.isRootVisible()) {
			depth--;
		}
		if (tree.getShowsRootHandles()) {
			depth++;
		}
		// A hidden root's own path with no root handles would be -1 levels; Math.max holds it at
		// 0.
		return Math.max(0, depth) * totalChildIndent;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		Insets insets = tree.getInsets();
		int rows = tree.getRowCount();
		for (int row = 0; row < rows; row++) {
			Rectangle r = tree.getRowBounds(row);
			// Off-clip rows are skipped, but parity still counts every row, so a row keeps its
			// colour while scrolling.
			if (r == null || (clip != null && (r.y > clip.y + clip.height || r.y + r.height < clip.y))) {
				continue;
			}
			Color background;
			if (tree.isRowSelected(row)) {
				background = getSelectedRowBackgroundColor();
			} else {
				background = row % 2 == 0 ? getEvenRowBackgroundColor() : getOddRowBackgroundColor();
			}
			// A null colour leaves that row unfilled.
			if (background != null) {
				g.setColor(background);
				g.fillRect(insets.left, r.y, tree.getWidth() - insets.left - insets.right, r.height);
			}
		}
		// Backgrounds are filled first so the tree's own painting lands on top of them.
		super.paint(g, c);
	}
}
