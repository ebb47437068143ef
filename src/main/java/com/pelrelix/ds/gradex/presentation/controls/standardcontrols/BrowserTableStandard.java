package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableHeaderRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Dimension;

import javax.swing.table.TableModel;

/**
 * This table automatically configures itself for the Standard look and feel, using the SwingDeliveryUI class whenever possible to get
 * colors and values.
 */

public class BrowserTableStandard extends BrowserTable {
    private static final long serialVersionUID = -8554004819570944144L;

    /**
     * Constructor
     */
    public BrowserTableStandard() {
        super();
    }

    /**
     * Construct with specific column widths for each column
     * 
     * @param columnSizes - setup for the column sizes
     */
    public BrowserTableStandard(final int[] columnSizes) {
        super(columnSizes);
    }

    /**
     * The Table Stucture as a two-dimensional Object array
     * 
     * @param rowData - the rows of the table
     * @param columnNames - the columns of the table
     */
    public BrowserTableStandard(final Object[][] rowData, final Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * Constructor
     * 
     * @param dataModel - the data model for this table
     */
    public BrowserTableStandard(final TableModel dataModel) {
        super(dataModel);
    }

    /**
     * Construct with column sizes and absolute column sizes.
     * 
     * @param percentageColumnSizes - the column setup for the initial size
     * @param absoluteColumnSizes - the absolute column sizes
     */
    public BrowserTableStandard(final int[] percentageColumnSizes, final int[] absoluteColumnSizes) {
        super(percentageColumnSizes, absoluteColumnSizes);
    }

    /**
     * initialize the table
     */
    @Override
    public void init() {
        setFont(SwingDeliveryUI.getStandardFont());

        setDefaultRenderer(Object.class, new BrowserTableCellRenderer());
        getTableHeader().setDefaultRenderer(new BrowserTableHeaderRenderer());
        // Columns cannot be reordered by dragging the header.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setFont(SwingDeliveryUI.getHeaderFont());
        getTableHeader().setForeground(SwingDeliveryUI.getColumnHeadingForeground());
        getTableHeader().setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());

        // Remove the spacing between cells
        setIntercellSpacing(new Dimension(0, 0));

        // Use the configured row height if one is set
        int rowHeight = SwingDeliveryUI.getRowHeight();

        // A row height of zero or less keeps the table's default height.
        if (rowHeight > 0) {
            setRowHeight(rowHeight);
        }
    }
}
