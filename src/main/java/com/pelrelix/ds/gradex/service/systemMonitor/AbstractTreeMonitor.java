package com.pelrelix.ds.gradex.service.systemMonitor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A monitor page showing a tree of monitor nodes, with each node's context menu.
 */
public abstract class AbstractTreeMonitor extends JPanel {
	private static final long serialVersionUID = 1L;

	protected JTree tree;

	protected AbstractTreeMonitor(DefaultSystemMonitor runtimeMonitor, TreeModel treeModel, boolean showRoot) {
		super(new java.awt.BorderLayout());
		// init runs inside the superclass constructor, so an override runs before the subclass's
		// own field initializers.
		add(init(runtimeMonitor, treeModel, showRoot), java.awt.BorderLayout.CENTER);
	}

	@Override
	public abstract String getName();

	/** Builds the page; the tree in a scroll pane by default. */
	protected Component init(DefaultSystemMonitor runtimeMonitor, TreeModel treeModel, boolean showRoot) {
		tree = new JTree(treeModel);
		tree.setRootVisible(showRoot);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row,
					boolean hasFocus) {
				// The default renderer sets colours and text first; the node then replaces the
				// text, and the icon only when it has one.
				super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
				if (value instanceof AbstractMonitorTreeNode) {
					AbstractMonitorTreeNode n = (AbstractMonitorTreeNode) value;
					setText(n.getText());
					if (n.getIcon() != null) {
						setIcon(n.getIcon());
					}
				}
				return this;
			}
		});
		TreeSelectionListener l = createSelectionListener();
		if (l != null) {
			tree.addTreeSelectionListener(l);
		}
		// The popup trigger comes on press on some platforms and on release on others, so both are
		// checked.
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showMenu(e);
			}
		});
		return new JScrollPane(tree);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		// null when the click is not over a row.
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null && path.getLastPathComponent() instanceof AbstractMonitorTreeNode) {
			JPopupMenu menu = ((AbstractMonitorTreeNode) path.getLastPathComponent()).getContextMenu();
			// Null or empty menus are not shown.
			if (menu != null && menu.getComponentCount() > 0) {
				menu.show(tree, e.getX(), e.getY());
			}
		}
	}

	/** The listener told of tree selections; none by default. */
	protected TreeSelectionListener createSelectionListener() {
		return null;
	}
}
