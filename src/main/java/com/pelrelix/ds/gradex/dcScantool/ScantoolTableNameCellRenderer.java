package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.swing.CustomStyledEditorKit;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * This class is a cell renderer for the name cell withing the Scantool
 */
public class ScantoolTableNameCellRenderer extends JTextPane implements TableCellRenderer
{
	/**
	 * Column count seen when the height table was last rebuilt; -1 forces a rebuild on the first
	 * call.
	 */
	private int columnCount = -1;

	private static Border internalCellBorder = AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getVerticalSeparatorColor(), 5, 1);
	private static Border internalSelectedCellBorder = AbstractBrowserFactoryProvider.getFactory().createBrowserCellBorder(SwingDeliveryUI.getSelectedTextForeground(), 5, 1);
	private static Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	
	private static StyleSheet defaultCellStyleSheet = null;
	private static StyleSheet selectedCellStyleSheet = null;

	private BrowserTableCellRenderer browserRender;

	/**
	 *  Create an instance of this class.
	 */
	public ScantoolTableNameCellRenderer(BrowserTableCellRenderer bcr)
	{
		super();
		browserRender = bcr;
		setEditorKit(new CustomStyledEditorKit());
		setEditable(false);
		setFont(SwingDeliveryUI.getStandardFont());	
	}
	
	private static StyleSheet getBodyColorStyleSheet(int argb)
	{
		StyleSheet styleSheet = new StyleSheet();
		StringBuffer rule = new StringBuffer("body { ");
		rule.append("color: #");
		// Masks off alpha and sets bit 24 so the hex string always has 7 digits; dropping the
		// first keeps six with leading zeros, e.g. 0x0000ff gives 0000ff.
		rule.append(Integer.toHexString(argb & 0xffffff | 0x1000000).substring(1));
		rule.append("; ");
		rule.append(" }");
		styleSheet.addRule(rule.toString());
		return styleSheet;
	}
	
	private static StyleSheet getSelectedCellStyleSheet()
	{
		if (selectedCellStyleSheet == null)
		{
			int argb = SwingDeliveryUI.getSelectedTextForeground().getRGB();
			selectedCellStyleSheet = getBodyColorStyleSheet(argb);
		}
		return selectedCellStyleSheet;
	}

	private static StyleSheet getDefaultCellStyleSheet()
	{
		if(defaultCellStyleSheet == null)
		{
			int argb = SwingDeliveryUI.getDefaultTextForeground().getRGB();
			defaultCellStyleSheet = getBodyColorStyleSheet(argb);
		}
		return defaultCellStyleSheet;
	}
	/* -------------------------------------------------- *\
		public methods of class TableCellRenderer
	\* -------------------------------------------------- */

	@Override
	public Component getTableCellRendererComponent(	JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column)
	{
		setCellColor(isSelected, row);
		
		setText(value == null ? "" : value.toString());

		try
		{
			Insets borderInsets = internalCellBorder.getBorderInsets(this);
			// Width is fixed first so the text view can wrap and report the height it needs; the
			// extra 1 pixel keeps text off the border.
			setSize(table.getColumnModel().getColumn(column).getWidth() - borderInsets.left - borderInsets.right - 1, 0);

			// Force the cell to calculate the height of its text content
			getUI().getRootView(this).setSize(getWidth(), 0);

			int[][] thisPreferredHeights = browserRender.getPreferredHeights();
			// The shared height table is rebuilt whenever the row count changes or this column is
			// beyond the stored width, which drops heights recorded for other cells.
			if ((thisPreferredHeights == null) || (columnCount <= column) || (thisPreferredHeights.length != table.getRowCount())) 
			{
				// Missing or outdated, create new
				thisPreferredHeights = new int[table.getRowCount()][table.getColumnCount()];
				columnCount = table.getColumnCount();
			}

			int preferredHeightOfCell = getPreferredSize().height;
			thisPreferredHeights[row][column] = preferredHeightOfCell;
			browserRender.setPreferredHeights(thisPreferredHeights);

			// Check if the vertical size of the table row needs to be increased or decreased
			int rowHeight = table.getRowHeight(row); // Get current height
			int maxHeightInRow = getMaxHeightInRow(thisPreferredHeights, row); // Get the needed height
			int height = SwingDeliveryUI.getRowHeight(); // Get the standard height

			// The row height is set only when it differs, since setting it triggers another layout
			// and render pass.
			if (rowHeight != maxHeightInRow)
			{
				// do not decrease the height below the minimal standard row height
				if (maxHeightInRow > height)
					height = maxHeightInRow;
				
				if (rowHeight != height)
				{
					table.setRowHeight(row, height);
				}
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// It can happen that the UI hasn't been updated with the current number of rows. 
			// Please consider that the Table model is a special model for the scantool!
		}
		
		// The last column gets no separator border.
		if (column == (columnCount - 1))
		{
			setBorder(emptyBorder);
		}
		else
		{
			setCellBorder(table, isSelected);
		}

		setAlignmentX(0f);

		return this;
	}

	private void setCellColor(boolean isSelected, int row)
	{
		((HTMLEditorKit)getEditorKit()).getStyleSheet().removeStyleSheet(getDefaultCellStyleSheet());
		((HTMLEditorKit)getEditorKit()).getStyleSheet().removeStyleSheet(getSelectedCellStyleSheet());
		if (isSelected)
		{
			((HTMLEditorKit)getEditorKit()).getStyleSheet().addStyleSheet(getSelectedCellStyleSheet());
			setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
		}
		else
		{
			((HTMLEditorKit)getEditorKit()).getStyleSheet().addStyleSheet(getDefaultCellStyleSheet());
			
			// Even indexes use the odd row colour because row 0 is the first visible row.
			if(row%2 == 0)
				setBackground(SwingDeliveryUI.getOddRowBackground());
			else			
				setBackground(SwingDeliveryUI.getEvenRowBackground());
		}
	}
	
	private void setCellBorder(JTable table, boolean isSelected)
	{
		if (table.getShowVerticalLines())
		{
			if (isSelected)
			{
				setBorder(internalSelectedCellBorder);
			}
			else
			{
				setBorder(internalCellBorder);
			}
		}
		else
		{
			setBorder(emptyBorder);
		}
	}


	/**
	 * @param preferredHeights  Int data, describing the preferred heights of all cells.
	 * @param row               Row index for which the result is to be provided.
	 * @return                  Maximum height of the cells in this row.
	 */
	private int getMaxHeightInRow(int[][] preferredHeights, int row)
	{
		int max = 0;
		// Only columns below the recorded column count are scanned; heights are 0 for cells not
		// yet rendered.
		for (int i = 0; i < columnCount; ++i)
		{
			if (preferredHeights[row][i] > max)
				max = preferredHeights[row][i];
		}

		return max;
	}

}
