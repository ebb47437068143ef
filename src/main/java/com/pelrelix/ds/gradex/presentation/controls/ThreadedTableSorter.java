package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.util.Disposable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Sorts the data in the table in a secondary thread.
 */
public class ThreadedTableSorter extends AbstractTableModel implements Disposable, TableModelListener
{
	
	/**
	 * Comparator for RowMappers.  Just references the model's comparator
	 * for the values in each row.
	 */
	private class RowMapperComparator implements Comparator<RowMapper>
	{
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(final RowMapper r1, final RowMapper r2)
		{
			// Values are read from the wrapped model using the stored model index, so the order
			// depends only on the model data and not on the current view order.
			final Object o1 = model.getValueAt(r1.modelIndex, columnToSort);
			final Object o2 = model.getValueAt(r2.modelIndex, columnToSort);
			
			int comparison = 0;
			// Two nulls count as equal, which lets the direction flip below keep them together.
			if (o1 == null && o2 == null)
			{
				comparison = 0;
			}
			else if (o1 != null && o2 != null)
			{
				Comparator<Object> comp = null;
				// A column outside the comparator array, such as -1 after a reset, falls back to
				// the default comparator instead of raising an index error.
				if (columnToSort >= 0 && columnToSort < comparators.length)
				{
					comp = comparators[columnToSort];
				}
		
				if (comp == null)
				{
					comp = DEFAULT_COMPARATOR;
				}
		
				comparison = comp.compare(o1, o2);
			}
			else
			{
				// When exactly one value is null, the null value sorts first, whichever side holds
				// it.
				comparison = o1 == null ? -1 : 1;
			}
			
			if (comparison != 0)
			{
				// Descending order negates the result, so 5 becomes -5; a zero result is left as
				// is.
				return currentDirection == DIRECTION_DES ? -comparison : comparison;
			}
	
			return 0;
		}
	}

	private static final long serialVersionUID = 3358640112415497824L;
	
	/** Default comparator. Just compares the values toString(). */
	private static final Comparator<Object> DEFAULT_COMPARATOR = new DefaultComparator();
	
	/** Indicate a descending sorting directive. */
	private static final int DIRECTION_DES = 2;

	/** Indicate a ascending sorting directive. */
	private static final int DIRECTION_ASC = 1;
	
	/** Indicate a no sorting directive. */
	private static final int DIRECTION_NONE = 0;
	
	/** The table model whose data will be sorted. */
	private final TableModel model;
	
	/** Listener for mouse clicks on the table header. */
	private final MouseListener mListener = new MouseListener();

	/** The list of comparators per columns to use for the sorting process. */
	private final Comparator<Object>[] comparators;

	/** Registered listeners for sorting events. */
	private final List<ThreadedTableSorterListener> listeners = new CopyOnWriteArrayList<ThreadedTableSorterListener>();
	
	/** Header of the table to which sorting controls are being added (and listeners 
	 * registered).
	 */
	private JTableHeader header;
	
	/** Column index in the model identifying the column to be sorted. */
	private int columnToSort = -1;

	/** One of  DIRECTION_NONE, DIRECTION_ASC or DIRECTION_DES. */
	private int currentDirection = DIRECTION_NONE;
	
	/** If true, indicates that a sort operation is in progress. */
	private boolean sorting = false;
	
	/** If true, will trigger new sort when table changes. */
	private boolean sortOnChange = true;
	
	/**
	 * Set of rows indices in view space ordered such that the ordering
	 * corresponds to the ordering of the data in the model after it has
	 * been sorted.
	 */
	private volatile RowMapper[] sortedData = null;
	
	/** Reusable comparator. Note that this is not run in a synchronized context. */
	private final RowMapperComparator rowComparator = new RowMapperComparator();
	
	/**
	 * @param model the table model whose data will be sorted.
	 */
	public ThreadedTableSorter(final TableModel model)
	{
		this.model = model;
		this.model.addTableModelListener(this);
		// The comparator array is sized once from the column count at construction, so columns
		// added to the model later cannot get a comparator of their own.
		this.comparators = new Comparator[model.getColumnCount()];
		
		// The identity mapping has to exist before any getValueAt call, because getModelIndex
		// dereferences sortedData with no null check.
		createInitialData();
	}
	
	/**
	 * Add a listener for sort events.
	 * 
	 * @param listener listener to add.
	 */
	public void addThreadedTableSorterListener(final ThreadedTableSorterListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Remove a listener for sort events.
	 * 
	 * @param listener listener to remove.
	 */
	public void removeThreadedTableSorterListener(final ThreadedTableSorterListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Sets the table's header component into which this class can add sort controls.
	 * @param header the table's header component.
	 */
	public void setTableHeader(final JTableHeader header)
	{
		this.header = header;
		// Setting the header a second time adds the mouse listener again, and dispose removes it
		// only once.
		this.header.addMouseListener(mListener);
		// The existing renderer is wrapped instead of replaced, so the look and feel keeps drawing
		// the header and only the arrow icon is added.
		this.header.setDefaultRenderer(new SortableHeaderRenderer(header.getDefaultRenderer()));
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelrelix.ds.util.Disposable#dispose()
	 */
	@Override
	public void dispose()
	{
		model.removeTableModelListener(this);
		// This needs setTableHeader to have been called first, otherwise header is null here.
		header.removeMouseListener(mListener);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return model.getRowCount();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		// Row count comes from the wrapped model, which can be larger than sortedData until the
		// worker thread rebuilds the mapping, so view indices beyond either of them are guarded
		// here.
		if (rowIndex < 0 || rowIndex >= getRowCount() || rowIndex >= sortedData.length)
		{
			return null;
		}
		
		final int mappedIndex = getModelIndex(rowIndex);
		if (mappedIndex != -1)
		{
			return model.getValueAt(mappedIndex, columnIndex);
		}
		else
		{
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int column)
	{
		return model.getColumnName(column);
	}

	/**
	 * Register a particular comparator for a given column.
	 * 
	 * @param column index of the column
	 * @param comparator the comparator to use 
	 */
	public void addComparator(final int column, final Comparator<Object> comparator)
	{
		// Column must lie within the column count at construction; a null comparator restores the
		// toString ordering.
		this.comparators[column] = comparator;
	}

	/**
	 * Returns a model index of a given view index
	 * @param index the view index
	 * @return the model index 
	 */
	private int getModelIndex(final int index)
	{
		return this.sortedData[index].getModelIndex(); 
	}

	/**
	 * Create a set of RowMappers that initially are associated with 
	 * identical model and view indices.  This set of mapping will be 
	 * queried then rearranged during a sort operation.
	 */
	private void createInitialData()
	{
		// Each view row starts out mapped to the same model row; for example, three rows give the
		// mappings 0, 1 and 2.
		final int count = getRowCount();
		final RowMapper[] tmpData = new RowMapper[count];
		for (int i=0; i<count; i++)
		{
			tmpData[i] = new RowMapper(i);
		}
		// The array is filled completely before it is published, so readers see either the old
		// mapping or the full new one, never a partly built array.
		this.sortedData = tmpData;
	}

	/**
	 * Inner class to map row indices between the model an view.
	 */
	private static class RowMapper
	{
		private final int modelIndex;
		
		/**
		 * @param modelIndex index of the row in the model
		 */
		RowMapper(final int modelIndex)
		{
		    this.modelIndex = modelIndex;
		}
		
		/**
		 * @return the index of the row in the model corresponding to this row in view
		 */
		public int getModelIndex()
		{
			return modelIndex;
		}
	}
	
    /**
     * Inform all listeners that the sort thread is starting up.
     */
	protected void fireSortStarted()
	{
		for (final ThreadedTableSorterListener listener : listeners)
		{
			listener.sortStarted();
		}
	}
	
	/**
     * Inform all listeners that the sort thread has completed.
     */
	protected void fireSortComplete()
	{
		for (final ThreadedTableSorterListener listener : listeners)
		{
			listener.sortComplete();
		}
	}
	
	/**
	 * Sorts the table. Assumes that the thread running this code is a worker
	 * thread. Note that even though the model data is not changed, the model
	 * is informed that it has changed following the sort operation.
	 */
	private class SortTask implements Runnable
	{
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run()
		{
			setSorting(true);
			fireSortStarted();
	
			// Zero or one row needs no sort and sends no table-changed event, but listeners still
			// get both started and complete.
			if (sortedData != null && sortedData.length > 1)
			{
				// A copy is sorted on the worker thread and then replaces sortedData, so the event
				// thread never reads a partly sorted array through getValueAt.
				final RowMapper[] tmpData = sortedData.clone();
				Arrays.sort(tmpData, rowComparator);
				sortedData = tmpData;
				// The model data is unchanged, but the event tells the table to redraw with the
				// new row order.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run()
					{
						fireTableChanged(new TableModelEvent(ThreadedTableSorter.this));
					}
				});
			}
	
			fireSortComplete();
			// Sorting is cleared before the header repaint is queued, so a header click that
			// arrives after the repaint is accepted again.
			setSorting(false);
			repaintHeader();
		}
	}
	
	/**
	 * Requests that the header be updated in the swing event queue. This is
	 * just a convenience method to allow for easy running in the swing event
	 * queue.
	 */
	private void repaintHeader()
	{
		SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run()
			{
				// Header components may be touched only on the Swing event thread, which is why
				// this runs through invokeLater.
				header.revalidate();
				header.repaint();
			}
		});
	}

	/**
	 * Simple default comparator. Just makes the necessary <code>toString()</code> comparison. 
	 */
	private static class DefaultComparator implements Comparator<Object>, Serializable
	{
		private static final long serialVersionUID = 2320282473880780306L;

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(final Object o1, final Object o2)
		{
			// The comparison uses string order, so "10" sorts before "9".
			return o1.toString().compareTo(o2.toString());
		}
	}

	/**
	 * Sort the table according to an ascending or descending easing. Only one
	 * column can be sorted at a time. The direction advances to the next one
	 * (ascending to descending or descending to ascending) and the sort itself
	 * is queued on the work thread.
	 * 
	 * @param col
	 *            Column to be sorted.
	 * @param changeDirection
	 *            If true, the given column becomes the sorted column. If false
	 *            and the column is already the sorted column, nothing happens.
	 */
	private void sortTable(final int col, final boolean changeDirection)
	{
		// A model change (changeDirection false) for the column that is already sorted does
		// nothing. The caller resets columnToSort to -1 first, so this return happens only when
		// the sort column was already -1.
		if (col == columnToSort && !changeDirection)
		{
			return;
		}

		columnToSort = col;
		
		// Each header click advances the direction: NONE to ASC, ASC to DES, and DES wraps back to
		// ASC. NONE is only the initial state; a model-triggered re-sort keeps the direction.
		if (changeDirection)
		{
			currentDirection++;
			if (currentDirection > DIRECTION_DES)
			{
				currentDirection = DIRECTION_ASC;
			}
		}

		// The sort always runs on the work thread, never on the event thread that received the
		// click.
		WorkUtilities.runLater(new SortTask());
	}

	/* -------------------------------------------------------------------------
	 *  Sortable Header Management
	 * -------------------------------------------------------------------------
	 */
	
	/**
	 * Listener for mouse events performed on the table header.
	 */
	private class MouseListener extends MouseAdapter
	{
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseClicked(final MouseEvent e)
		{
			// Clicks that arrive while a sort is running are dropped and do not queue another
			// sort.
			if (isSorting())
			{
				return;
			}

			final JTableHeader src = (JTableHeader) e.getSource();
			// The table is disabled here and nothing in this class enables it again; the sort
			// listeners are the place to do that.
			src.getTable().setEnabled(false);
			// This index is a view column index; it is converted to a model column index for
			// sorting and for the arrow.
			final int colIndex = src.getColumnModel().getColumnIndexAtX(e.getX());
			if (colIndex != -1)
			{
				sortTable(src.getTable().convertColumnIndexToModel(colIndex), true);
			}
		}
	}

	/**
	 * Icon used in the table header to indicate column sorting and direction.
	 */
	private class ArrowIcon implements Icon
	{
		private final int size;

		/**
		 * @param size desired height and width for the icon.
		 */
		ArrowIcon(final int size)
		{
			this.size = size;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.Icon#getIconHeight()
		 */
		@Override
		public int getIconHeight()
		{
			return size;
		}

		/* (non-Javadoc)
		 * @see javax.swing.Icon#getIconWidth()
		 */
		@Override
		public int getIconWidth()
		{
			return size;
		}

		/* (non-Javadoc)
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y)
		{
			if (currentDirection == DIRECTION_NONE)
			{
				return;
			}
			
			final int midPoint = this.size / 2;
			
			g.setColor(Color.BLACK);

			if (currentDirection == DIRECTION_ASC)
			{
				// For ascending sort just a triangle with positive slope at point
				final int[] xPos = { x + 2, x + midPoint, x + (size - 2) };
				// The y values ignore the y origin, so the arrow is placed relative to the top of
				// the header cell.
				final int[] yPos = { size - 3, 3, size - 3 };
				g.fillPolygon(xPos, yPos, 3);
			}
			else if (currentDirection == DIRECTION_DES)
			{
				// For descending sort just a triangle with negative slope at point
				final int[] xPos = { x + 2, x + midPoint, x + (size - 2) };
				final int[] yPos = { 3, size - 3, 3 };
				g.fillPolygon(xPos, yPos, 3);
			}
		}
	}

	/**
	 * Table cell renderer that puts the arrow icon in the table header.
	 */
	private class SortableHeaderRenderer implements TableCellRenderer
	{
		private final TableCellRenderer tableCellRenderer;

		/**
		 * @param tableCellRenderer the default table cell renderer 
		 */
		SortableHeaderRenderer(final TableCellRenderer tableCellRenderer)
		{
			this.tableCellRenderer = tableCellRenderer;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
													   final boolean hasFocus, final int row, final int column)
		{
			final Component c = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,
																				row, column);
			if (c instanceof JLabel)
			{
				final JLabel l = (JLabel) c;
				l.setHorizontalTextPosition(SwingConstants.LEFT);
				if (columnToSort == (table != null ? table.convertColumnIndexToModel(column) : column))
				{
					// The arrow is sized from the label's font, so it scales with the header text.
					l.setIcon(new ArrowIcon(l.getFont().getSize()));
				}
				else
				{
					// The icon has to be cleared because the same label is reused for every header
					// column.
					l.setIcon(null);
				}
				return l;
			}
			return c;
		}
	}
		
	
	/**
	 * @param sortOnChange if true, the table will automatically resort whenever 
	 * the model data changes.
	 */
	public void setSortOnTableChange(final boolean sortOnChange)
	{
		this.sortOnChange = sortOnChange;
		
		if (this.sortOnChange)
		{
			// A null event is passed on, so a later fireTableChanged receives null when this path
			// runs.
			tableChanged(null);
		}
	}

	/**
	 * @return the sortOnChange true if the table will automatically resort whenever 
	 * the model data changes, false otherwise.
	 */
	private boolean isSortOnChange()
	{
		return sortOnChange;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(final TableModelEvent e)
	{
		// All remapping and re-sorting is moved onto the work thread so it is serialized with the
		// SortTask runs.
		if (! WorkUtilities.isWorkThread())
		{
			WorkUtilities.runLater(new Runnable()
			{
				@Override
                public void run()
				{
					sortTable(e);
				}
			});
			return;
		}
		
		sortTable(e);
	}

	/**
	 * Resets the row mapping and requests a new sort of the table if sorting
	 * on table changes is enabled. Only called from the worker thread.
	 * 
	 * @param e an event describing the change in the table.
	 */
	private void sortTable(final TableModelEvent e)
	{
		if (isSortOnChange())
		{
			// The mapping is reset to identity because rows may have been added or removed, and
			// old model indices could then point past the end.
			createInitialData();
			
			final int lastCol = columnToSort;
			// Clearing the column makes the col == columnToSort check in sortTable fail, so the
			// last sorted column is sorted again.
			columnToSort = -1;
			sortTable(lastCol, false);
			// The event is forwarded after the sort has been queued, not after it finishes, so the
			// table may redraw in model order first.
			fireTableChanged(e);
		}
	}

	/**
	 * @param sorting the sorting to set
	 */
	private synchronized void setSorting(final boolean sorting)
	{
		this.sorting = sorting;
	}

	/**
	 * @return the sorting
	 */
	private synchronized boolean isSorting()
	{
		return sorting;
	}
}
