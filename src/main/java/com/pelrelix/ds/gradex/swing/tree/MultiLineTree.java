package com.pelrelix.ds.gradex.swing.tree;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree with variable-height wrapped rows that toggles a node on any click in its row.
 */
public class MultiLineTree extends JTree implements TreeExpansionListener, MouseMotionListener, MouseListener {
	private static final long serialVersionUID = 3277319468138632842L;
	
	private static ImageIcon expanded32 = new ImageIcon(MultiLineTree.class.getResource("minus.gif"));
	private static ImageIcon collapsed32 = new ImageIcon(MultiLineTree.class.getResource("plus.gif"));	

	private final Component parent;
	private TreePath activeTacticNodePath = null;

	// We have to have a parent to determine our visible
	// length (in init())
	public MultiLineTree(TreeModel treeModel, Component parent) {
		super(treeModel);
		this.parent = parent;
	}

	public MultiLineTree(TreeNode treeModel, Component parent) {
		super(treeModel);
		this.parent = parent;
	}
	
	/**
	 * Must be called after construction; the UI, icons, renderer and listeners are not set up
	 * otherwise.
	 */
	public void init() {
		// Zero row height lets each row take the renderer's own height.
		setRowHeight(0); 

		MultiLineTreeUI ui = new MultiLineTreeUI();
		setUI(ui);
		ui.setExpandedIcon(expanded32);
		ui.setCollapsedIcon(collapsed32);
		setCellRenderer(createTreeCellRenderer(parent));

		// Listen for changes to expansion:
		addTreeExpansionListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);

	}

	protected MultiLineTreeCellRenderer createTreeCellRenderer(Component parent) {
		return new MultiLineTreeCellRenderer(parent);
	}

	public void treeCollapsed(TreeExpansionEvent event) {}

	// Set the cell renderer to acquire proper width
	public void treeExpanded(TreeExpansionEvent event) {		
		// A fresh renderer is made so row widths follow the parent's current width.
		setCellRenderer(createTreeCellRenderer(parent));
	}

	// Reset the renderer after validation, so the layout
	// manager has had the chance to set the width
	@Override
	public void doLayout() {
		// The renderer is replaced after layout so it picks up the width just assigned; this also
		// takes focus on every layout.
		super.doLayout();
		setCellRenderer(createTreeCellRenderer(parent));
		requestFocus();
	} 

	// Always report dynamic row heights
	@Override
	public int getRowHeight() {
		// Always zero, so a later setRowHeight cannot fix row heights.
		return 0;
	}
	
	// Pass drag events on to the standard mouse event processing.
	@Override
	public void mouseDragged(MouseEvent e) {
		super.processMouseEvent(e);
	}

	// Set a cursor when the mouse is over a cell.
	@Override
	public void mouseMoved(MouseEvent e) {
		int row = getRowForLocation(e.getX(), e.getY());
		if (row != -1) 
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		else 
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// Toggle the state whenever the mouse is clicked, whether on the handle 
	// or not.
	@Override
	public void mouseClicked(MouseEvent event) {
		// -1 means the click was not on a row and is ignored.
		int row = getRowForLocation(event.getX(), event.getY());
		if (row != -1) {
			TreePath path = getPathForRow(row);
			Object node = path.getLastPathComponent();
			// Clicks on leaves are consumed and never expand, but still select and scroll.
			if (getModel().isLeaf(node))
				event.consume();
			else if (isExpanded(row))
				collapseRow(row);
			else
				expandRow(row);
			scrollRowToVisible(row);
			setSelectionRow(row);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	public void setActiveTacticNodePath(TreePath activeTactic) {
		this.activeTacticNodePath = activeTactic;
	}
	
	public TreePath getActiveTacticNodePath() {
		return activeTacticNodePath;
	}

}
