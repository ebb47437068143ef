package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.TableSorter;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * It supports multi-line headers
 * (the text is wrapped inside a JTextArea).
 *
 */
public class BrowserTableHeaderRendererIndia extends JPanel implements TableCellRenderer {

	/**
	 * Horizontal cell indent in pixels, passed to both cell borders.
	 */
	private static final int INTERNAL_CELL_INDENT = 5;
	private static final Border INTERNAL_CELL_GRID_BORDER =
		AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getVerticalSeparatorColor(), INTERNAL_CELL_INDENT, 1);

	private static final Border INTERNAL_CELL_BORDER =
		AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getVerticalSeparatorColor(), INTERNAL_CELL_INDENT, 0);

	// Preferred heights of all columns       
	private int[] preferredHeights;

	private final JTextArea textArea;
	private final JLabel sortingLabel;
	private int lastHeight;

	/**
	 * Default constructor
	 */
	public BrowserTableHeaderRendererIndia() {
		super();
		setLayout(new BorderLayout());
		setBackground(SwingDeliveryUI.getColumnHeadingBackground());
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(SwingDeliveryUI.getHeaderFont());
		textArea.setForeground(SwingDeliveryUI.getColumnHeadingForeground());
		textArea.setOpaque(false);
		textArea.setBorder(null);
		add(textArea, BorderLayout.CENTER);
		sortingLabel = new JLabel();
		add(sortingLabel, BorderLayout.EAST);
	}

	/**
	 * Returns this panel configured to render the header of the given column.
	 * @param table The table whose header is being rendered.
	 * @param value The value to render.
	 * @param isSelected Is the value selected.
	 * @param hasFocus Does the value have focus.
	 * @param row
	 * @param column
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Without a table there is no column width to wrap against, so the panel is returned with
		// its previous content.
		if (table == null) // nothing to do
			return this;
		// Set text to the value
		textArea.setText(value == null ? "" : value.toString());

		if (table instanceof BrowserTable) {
			supportSorting((BrowserTable) table, column);
		}

		// Adjust TextArea size to the column width minus border and sort icon
		Insets borderInsets = INTERNAL_CELL_BORDER.getBorderInsets(this);
		// Example: a 100-pixel column with 5 + 5 border insets and a 16-pixel sort icon leaves 74
		// pixels for the text.
		textArea.setSize(
			table.getColumnModel().getColumn(column).getWidth()
				- borderInsets.left
				- borderInsets.right
				- sortingLabel.getPreferredSize().width,
			0);
		// The root view gets the width as well, so the preferred height read below reflects the
		// text wrapped at that width.
		textArea.getUI().getRootView(textArea).setSize(textArea.getWidth(), 0);

		// Handle preferred heights
		if (preferredHeights == null || preferredHeights.length != table.getColumnCount()) { // column count changed
			preferredHeights = new int[table.getColumnCount()];
		}
		// Records this column's height only; the other columns keep the value from their last
		// render.
		preferredHeights[column] = getPreferredSize().height;

		// Calculate max cell height
		int rowHeight = table.getRowHeight();
		int maxPreferredHeightInRow = getMaxHeight();
		// The header is never lower than a table row.
		int height = (rowHeight > maxPreferredHeightInRow ? rowHeight : maxPreferredHeightInRow);

		// Finally set the header row height
		table.getTableHeader().setPreferredSize(new Dimension(0, height));

		// Force relayout if required
		if (lastHeight != height) {
			lastHeight = height;
			table.getTableHeader().invalidate();
			table.getTableHeader().repaint();
		}

		// Handle cell grid
		if ((column != table.getColumnCount() - 1) && table.getShowVerticalLines()) {
			setBorder(INTERNAL_CELL_GRID_BORDER);
		} else {
			setBorder(INTERNAL_CELL_BORDER);
		}
		setBackground(SwingDeliveryUI.getColumnHeadingBackground());

		return this;
	}

	/**
	 * Returns the maximum preferred height over all columns
	 */
	private int getMaxHeight() {
		int max = 0;
		for (int i = 0; i < preferredHeights.length; i++)
			if (preferredHeights[i] > max)
				max = preferredHeights[i];
		return max;
	}


	/**
	 * The icon is looked up by model column, so it stays correct when the view order differs from
	 * the model.
	 */
	private void supportSorting(BrowserTable table, int column) {
		TableSorter sorter = table.getTableSorter();
		if (sorter != null) {
			int modelColumn = table.convertColumnIndexToModel(column);
			Icon i = sorter.getHeaderRendererIcon(modelColumn, textArea.getFont().getSize());
			sortingLabel.setIcon(i);
		} else {
			sortingLabel.setIcon(null);
		}
	}
}
