package com.pelrelix.ds.swing;

import com.pelrelix.ds.swing.treetable.TreeTableModel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose first column is a tree: the rows are the visible nodes of a TreeTableModel.
 */
public class GrTreeTable extends JTable {
	private static final long serialVersionUID = 1L;

	protected final TreeTableCellRenderer tree;

	/**
	 * @param model the tree table model
	 * @param renderer a renderer for the tree column, or null for the tree's default
	 */
	public GrTreeTable(TreeTableModel model, javax.swing.tree.TreeCellRenderer renderer) {
		// Built first: the model adapter, the default renderer and the row height all use the
		// tree.
		tree = new TreeTableCellRenderer(model);
		if (renderer != null) {
			tree.setCellRenderer(renderer);
		}
		super.setModel(new TreeTableModelAdapter(model, tree));
		// Cells whose column class is TreeTableModel are drawn by the tree.
		setDefaultRenderer(TreeTableModel.class, tree);
		setShowGrid(false);
		// A tree row height below 1 means variable heights, so the table falls back to a fixed 18.
		if (tree.getRowHeight() < 1) {
			setRowHeight(18);
		}
		// Table and tree must share one row height, or tree rows drift away from table rows.
		tree.setRowHeight(getRowHeight());
	}

	public JTree getTree() {
		return tree;
	}

	@Override
	public int getEditingRow() {
		return getColumnClass(editingColumn) == TreeTableModel.class ? -1 : editingRow;
	}

	protected class TreeTableCellRenderer extends JTree implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		protected int visibleRow;

		public TreeTableCellRenderer(TreeTableModel model) {
			super(model);
			// The root is hidden, so its children are the first rows; root handles let them
			// expand.
			setRootVisible(false);
			setShowsRootHandles(true);
		}

		@Override
		public void setBounds(int x, int y, int w, int h) {
			// Whatever the cell asks, the tree spans the whole table height from y 0; paint then
			// shifts it to the wanted row.
			super.setBounds(x, 0, w, GrTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			// Example: row height 18 and visibleRow 3 shift the drawing up 54 pixels, so row 3
			// fills the cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// One tree draws every row, so the background must follow each row's selection.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// Remembered for the paint that follows.
			visibleRow = row;
			return this;
		}
	}

	/** Presents the expanded rows of the tree as table rows. */
	protected static class TreeTableModelAdapter extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final JTree tree;
		private final TreeTableModel treeTableModel;

		public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
			this.tree = tree;
			this.treeTableModel = treeTableModel;
			tree.addTreeExpansionListener(new TreeExpansionListener() {
				@Override
				public void treeExpanded(TreeExpansionEvent event) {
					// Expanding or collapsing changes which nodes are rows, so the whole table is
					// refreshed.
					fireTableDataChanged();
				}

				@Override
				public void treeCollapsed(TreeExpansionEvent event) {
					fireTableDataChanged();
				}
			});
		}

		@Override
		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return treeTableModel.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return treeTableModel.getColumnClass(column);
		}

		@Override
		public int getRowCount() {
			// Only visible tree rows count, so children of collapsed nodes are not rows.
			return tree.getRowCount();
		}

		protected Object nodeForRow(int row) {
			// A row outside 0 to getRowCount()-1 gives a null path and a NullPointerException on
			// the next line.
			TreePath treePath = tree.getPathForRow(row);
			return treePath.getLastPathComponent();
		}

		@Override
		public Object getValueAt(int row, int column) {
			return treeTableModel.getValueAt(nodeForRow(row), column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return treeTableModel.isCellEditable(nodeForRow(row), column);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			treeTableModel.setValueAt(value, nodeForRow(row), column);
		}
	}
}
