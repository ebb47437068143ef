/*
 * Sets up a table sorter that orders Date and Revision columns with dedicated comparators and
 * draws sort icons with a colour and size shared by all instances. Every constructor registers the
 * comparators before a model is set, and the two-argument constructor attaches the header before
 * the model. The revision comparator walks dot-separated integer fields from left to right until
 * one differs.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.Revision;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Comparator;
import java.util.Date;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableSorter {
	/**
	 * Static, so setIconSettings changes the colour and size for every sorter that reads them
	 * afterwards.
	 */
	private static Color sortIconColour = Color.GRAY;
	private static Dimension sortIconSize = new Dimension(11, 6);

	protected TableSorter() {
		initColumnComparator();
	}

	/**
	 * @see javax.swing.JTable
	 */
	public TableSorter(TableModel tableModel) {
		this();
		setTableModel(tableModel);
	}

	/**
	 * @see javax.swing.JTable
	 */
	public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
		this();
		setTableHeader(tableHeader);
		setTableModel(tableModel);
	}

	private void initColumnComparator() {
		setColumnComparator(Date.class, DATE_COMPARATOR);

		setColumnComparator(Revision.class, REVISION_COMPARATOR);
	}

	/**
	 * Compares two Strings of integers, with "." as a seperator. For example,
	 * "1.7" is smaller than "1.9.1"
	 */
	public static final Comparator REVISION_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {

			int result = 0;
			String x = o1.toString();
			String y = o2.toString();

			// Example "1.7" against "1.9.1": first fields 1 and 1 are equal, leaving "7" and
			// "9.1"; then 7 against 9 gives a negative result.
			do {
				int xInt = x.indexOf('.');
				int yInt = y.indexOf('.');
				Integer int1 = null;
				Integer int2 = null;

				if (xInt != -1 && yInt != -1) {
					// A field that is not an integer, such as the "a" in "1.a", makes
					// Integer.valueOf throw NumberFormatException.
					int1 = Integer.valueOf(x.substring(0, xInt));
					int2 = Integer.valueOf(y.substring(0, yInt));

					result = int1.compareTo(int2);

					x = x.substring(xInt + 1);
					y = y.substring(yInt + 1);
				} else if (xInt == -1 && yInt == -1) {
					int1 = Integer.valueOf(x);
					int2 = Integer.valueOf(y);

					result = int1.compareTo(int2);
					// Both strings are down to their last field and it matches, so the revisions
					// are equal and 0 is returned.
					if (result == 0)
						break;
				} else if (xInt == -1 && yInt != -1) {
					int1 = Integer.valueOf(x);
					int2 = Integer.valueOf(y.substring(0, yInt));

					// x has run out of fields while matching y so far, as with "1.9" against
					// "1.9.1", so the shorter revision ranks lower.
					if (int1.compareTo(int2) == 0)
						result = -1;
					else
						result = int1.compareTo(int2);

				} else if (xInt != -1 && yInt == -1) {
					int1 = Integer.valueOf(x.substring(0, xInt));
					int2 = Integer.valueOf(y);

					if (int1.compareTo(int2) == 0)
						result = 1;
					else
						result = int1.compareTo(int2);
				}

			} while (result == 0);

			return result;
		}
	};

	protected Color getColumnHeadingBackground() {
		return SwingDeliveryUI.getColumnHeadingBackground();
	}

	protected Color getSortIconColour() {
		return sortIconColour;
	}

	protected Dimension getSortIconSize() {
		return sortIconSize;
	}

	public static void setIconSettings(Color color, Dimension dim) {
		sortIconColour = color;
		sortIconSize = dim;
	}
}
