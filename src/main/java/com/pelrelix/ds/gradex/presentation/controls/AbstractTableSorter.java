package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that sorts the rows of another model by the columns the user clicks in the header.
 * Clicking a column cycles it through ascending, descending and not sorted; with the control key held
 * the click adds the column to the sort, otherwise it replaces the sort.
 */
public abstract class AbstractTableSorter extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final Comparator COMPARABLE_COMPARATOR = (o1, o2) -> ((Comparable) o1).compareTo(o2);

	public static final Comparator<Object> LEXICAL_COMPARATOR = (o1, o2) -> o1.toString().compareTo(o2.toString());

	public static final Comparator<Object> DATE_COMPARATOR = (o1, o2) -> ((Date) o1).compareTo((Date) o2);

	private TableModel tableModel;
	private JTableHeader tableHeader;
	private final MouseAdapter mouseListener = new HeaderMouseListener();
	private final TableModelListener tableModelListener = e -> modelChanged(e);
	private final Map<Class<?>, Comparator<?>> columnComparators = new HashMap<>();
	/**
	 * The order is the sort priority: the first entry is the primary key, and later ones only
	 * break ties.
	 */
	private final List<int[]> sortingColumns = new ArrayList<>(); // {column, direction}
	/**
	 * Both caches stay null until first use and are rebuilt after every sort or data change.
	 * Integer is used because Arrays.sort with a comparator needs objects.
	 */
	private Integer[] viewToModel;
	private int[] modelToView;

	protected abstract Color getColumnHeadingBackground();

	protected abstract Color getSortIconColour();

	protected abstract Dimension getSortIconSize();

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(tableModelListener);
		}
		this.tableModel = tableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(tableModelListener);
		}
		// The old sort refers to columns of the previous model, so it is dropped.
		sortingColumns.clear();
		clearSortingState();
		fireTableStructureChanged();
	}

	public JTableHeader getTableHeader() {
		return tableHeader;
	}

	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(mouseListener);
		}
	}

	public boolean isSorting() {
		return !sortingColumns.isEmpty();
	}

	public int getSortingStatus(int column) {
		for (int[] d : sortingColumns) {
			if (d[0] == column) {
				return d[1];
			}
		}
		return NOT_SORTED;
	}

	public void setSortingStatus(int column, int status) {
		// Setting a status again moves the column to the end of the priority list.
		sortingColumns.removeIf(d -> d[0] == column);
		if (status != NOT_SORTED) {
			sortingColumns.add(new int[] { column, status });
		}
		sortingStatusChanged();
	}

	/** The icon drawn in the header of a sorted column: an arrow up (ascending) or down; null when not sorted. */
	public Icon getHeaderRendererIcon(int column, int size) {
		int status = getSortingStatus(column);
		if (status == NOT_SORTED) {
			return null;
		}
		return new Arrow(status == DESCENDING, getSortIconSize());
	}

	public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
		if (comparator == null) {
			columnComparators.remove(type);
		} else {
			columnComparators.put(type, comparator);
		}
	}

	@SuppressWarnings({ "rawtypes" })
	protected Comparator getComparator(int column) {
		// The lookup uses the exact column class, so a comparator registered for a supertype is
		// not used for its subclasses.
		Class<?> columnType = tableModel.getColumnClass(column);
		Comparator<?> comparator = columnComparators.get(columnType);
		if (comparator != null) {
			return comparator;
		}
		if (Comparable.class.isAssignableFrom(columnType)) {
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

	/** The row of the wrapped model shown at the given view row. */
	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex];
	}

	public int viewIndex(int modelIndex) {
		return getModelToView()[modelIndex];
	}

	@SuppressWarnings("unchecked")
	private Integer[] getViewToModel() {
		if (viewToModel == null) {
			int rows = tableModel.getRowCount();
			viewToModel = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				viewToModel[i] = i;
			}
			if (isSorting()) {
				Arrays.sort(viewToModel, (r1, r2) -> {
					for (int[] d : sortingColumns) {
						Object o1 = tableModel.getValueAt(r1, d[0]);
						Object o2 = tableModel.getValueAt(r2, d[0]);
						int comparison;
						// Nulls come first when ascending and last when descending, because the
						// whole comparison is negated.
						if (o1 == null && o2 == null) {
							comparison = 0;
						} else if (o1 == null) {
							comparison = -1;
						} else if (o2 == null) {
							comparison = 1;
						} else {
							comparison = getComparator(d[0]).compare(o1, o2);
						}
						if (comparison != 0) {
							return d[1] == DESCENDING ? -comparison : comparison;
						}
					}
					// Ties fall back to model order, so equal rows keep their original sequence.
					// The subtraction cannot overflow because row indices are never negative.
					return r1 - r2;
				});
			}
		}
		return viewToModel;
	}

	private int[] getModelToView() {
		if (modelToView == null) {
			Integer[] v2m = getViewToModel();
			modelToView = new int[v2m.length];
			for (int i = 0; i < v2m.length; i++) {
				// Inverts the permutation, e.g. view-to-model [2, 0, 1] gives model-to-view [1, 2,
				// 0].
				modelToView[v2m[i]] = i;
			}
		}
		return modelToView;
	}

	private void clearSortingState() {
		viewToModel = null;
		modelToView = null;
	}

	private void sortingStatusChanged() {
		clearSortingState();
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	private void modelChanged(TableModelEvent e) {
		clearSortingState();
		// A header-row event means the structure changed, so column indices in the sort may no
		// longer apply; the event is forwarded as it is.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			sortingColumns.clear();
			fireTableChanged(e);
		} else {
			fireTableDataChanged();
		}
	}

	@Override
	public int getRowCount() {
		// A null model shows as an empty table; the other accessors assume that a model is set.
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only rows are translated, because this model never reorders columns.
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		tableModel.setValueAt(aValue, modelIndex(row), column);
	}

	private class HeaderMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn < 0) {
				return;
			}
			// The model index keeps the sort on the same data after the user drags columns around.
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column != -1) {
				int status = getSortingStatus(column);
				// The status is read before clearing, so a plain click still continues this
				// column's cycle.
				if (!e.isControlDown()) {
					sortingColumns.clear();
				}
				// Cycle NOT_SORTED, ASCENDING, DESCENDING (shift goes the other way).
				status = status + (e.isShiftDown() ? -1 : 1);
				// Adding 4 keeps the operand positive. Forward: NOT_SORTED gives 5 % 3 - 1 = 1,
				// ASCENDING gives 6 % 3 - 1 = -1, and DESCENDING gives 4 % 3 - 1 = 0. With shift,
				// DESCENDING gives 2 % 3 - 1 = 1.
				status = (status + 4) % 3 - 1;
				setSortingStatus(column, status);
			}
		}
	}

	private class Arrow implements Icon {
		private final boolean descending;
		private final Dimension size;

		Arrow(boolean descending, Dimension size) {
			this.descending = descending;
			this.size = size;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			int w = size.width;
			int h = size.height;
			int[] xs = { x, x + w / 2, x + w };
			// The triangle points down for descending and up for ascending.
			int[] ys = descending ? new int[] { y, y + h, y } : new int[] { y + h, y, y + h };
			g.setColor(getSortIconColour());
			g.fillPolygon(xs, ys, 3);
		}

		@Override
		public int getIconWidth() {
			return size.width;
		}

		@Override
		public int getIconHeight() {
			return size.height;
		}
	}
}
