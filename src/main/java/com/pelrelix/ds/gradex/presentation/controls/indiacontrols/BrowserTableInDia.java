/*
 * Table that installs its own cell and header renderers, takes fonts, colours and row height from
 * SwingDeliveryUI, and blocks column reordering and resizing. When row selection is allowed, a
 * single click on an editable cell starts editing and the cursor becomes a hand over rows.
 * getSelectedRow reports -2 instead of -1 when nothing is selected, so callers must test for -2.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.table.TableModel;

public class BrowserTableInDia extends BrowserTable implements MouseMotionListener {

	/**
	 * Field initializers run only after the superclass constructor returns, so any overridden
	 * method that the base constructor calls sees both fields as null.
	 */
	private BrowserTableInDiaMouseAdapter mouseAdapter = new BrowserTableInDiaMouseAdapter();      
	private BrowserTableHeaderRendererIndia headerRenderer = new BrowserTableHeaderRendererIndia();
	
	public BrowserTableInDia() {
		super();
		init();
	}

	public BrowserTableInDia(int[] sizes) {
		super(sizes);
		init();
	}

	public BrowserTableInDia(int[] sizes, int[] absoluteSizes) {
		super(sizes, absoluteSizes);
		init();
	}

	public BrowserTableInDia(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		init();
	}

	public BrowserTableInDia(TableModel dm) {
		super(dm);
		init();
	}

	/**
	 * @param sizes
	 * @see com.pelrelix.ds.gradex.presentation.controls.BrowserTable#setColumnSizes(int[])
	 */
	public void setColumnSizes(int[] sizes) {
		// Zero intercell spacing is applied again after each resize call so that the table keeps
		// the gap-free grid that init sets.
		super.setColumnSizes(sizes);
		setIntercellSpacing(new Dimension(0, 0));
	}

	/**
	 * @param sizes
	 * @param absoluteSizes
	 * @see com.pelrelix.ds.gradex.presentation.controls.BrowserTable#setColumnSizes(int[], int[])
	 */
	public void setColumnSizes(int[] sizes, int[] absoluteSizes) {
		super.setColumnSizes(sizes, absoluteSizes);
		setIntercellSpacing(new Dimension(0, 0));
	}

	public void init() {
		setFont(SwingDeliveryUI.getStandardFont());
		// Set the current Cell-renderer
		setDefaultRenderer(Object.class, new BrowserTableCellRenderer());
		// Set the current Header-Renderer
		if (headerRenderer == null) {
			headerRenderer = new BrowserTableHeaderRendererIndia();
		}
		// One renderer instance serves every column and records each column's preferred height, so
		// the header grows to fit its tallest wrapped title.
		getTableHeader().setDefaultRenderer(headerRenderer);
		// Prevent reordering
		getTableHeader().setReorderingAllowed(false);
		// Header font and component
		getTableHeader().setFont(SwingDeliveryUI.getHeaderFont());
		getTableHeader().setForeground(SwingDeliveryUI.getColumnHeadingForeground());
		getTableHeader().setBackground(SwingDeliveryUI.getColumnHeadingBackground());
		setIntercellSpacing(new Dimension(0, 0));
		int height = SwingDeliveryUI.getRowHeight();
		// A configured height of zero or less leaves the table's default row height unchanged.
		if(height > 0) {
			setRowHeight(height);
		}
		getTableHeader().setResizingAllowed(false);
		setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
		// The base constructor enables row selection before the mouse adapter exists.
		if (getRowSelectionAllowed()) {
			addMouseListener(mouseAdapter);
		}
	}

	public void setModel(TableModel dataModel) {
		// Every model set here is registered with the configured sortability flag, and a sorter is
		// then installed with the configured icon colour and size.
		super.setModel(dataModel, SwingDeliveryUI.getIsTableSortable());
		super.setTableSorter(SwingDeliveryUI.getSortTableIconColor(), new Dimension(SwingDeliveryUI.getSortTableIconWidth(), SwingDeliveryUI.getSortTableIconHeight()));
	}

	/**
	 * Sets whether rows can be selected in this table.  If true,
	 * then any attempts to select a row will change the row selection.
	 * @param rowSelectionAllowed The rowSelectionAllowed to set
	 */
	public void setRowSelectionAllowed(boolean rowSelectionAllowed) {
		super.setRowSelectionAllowed(rowSelectionAllowed);
		// Turning selection off removes both listeners, which disables click-to-edit and the hand
		// cursor together.
		if (!rowSelectionAllowed) {
			removeMouseListener(mouseAdapter);
			removeMouseMotionListener(this);
		} else {
			addMouseListener(mouseAdapter);
			addMouseMotionListener(this);
		}
	}

	class BrowserTableInDiaMouseAdapter extends MouseAdapter {		
		public void mouseClicked(MouseEvent e) {
			int columnIndex = columnAtPoint(e.getPoint());
			int rowIndex = rowAtPoint(e.getPoint());           
			// A single click on an editable cell starts editing at once, without waiting for the
			// usual editor trigger.
			if (getModel().isCellEditable(rowIndex, columnIndex)) {					
				editCellAt(rowIndex, columnIndex);               
			}
		}
	}


	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		int row = rowAtPoint(new Point(e.getX(), e.getY()));
		// rowAtPoint gives -1 in the empty area below the last row, where the default cursor is
		// restored.
		if (row!= -1) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}	
	
	/**  
	 * Returns -2 if no row is selected
	 * @return int
	 */
	public int getSelectedRow() {
		int i = super.getSelectedRow();
		// For example, with no selection super returns -1 and this returns -2, while a selection
		// on row 3 still returns 3.
		return (i==-1 ? -2 : i);
	}
	
}
