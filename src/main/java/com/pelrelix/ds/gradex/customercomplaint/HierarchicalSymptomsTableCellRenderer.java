package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.dtcReader.shortTestTool.EcuHighlightSupport;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Supports in rendering the table cell texts in the hierarchical symptom table.
 * This is necessary to get a line break at the correspondent string length.
 * It does so by surround the text with "html" -tags.
 *
 */
public class HierarchicalSymptomsTableCellRenderer extends JLabel implements TableCellRenderer {
	
	/* Wraps the text in a div of fixed width, so that it gets line breaks */
    private static final String HTML_TAG = "<html><div style=\"width:%dpx\">%s</div></html>";
    /**
     * Five pixels of left padding for the last column of each row.
     */
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 5, 0, 0);
    
    private int[][] preferredHeights;
    private int columnCount = -1;
    private final InsertComplaintPanel.SearchContext searchContext;
    private boolean hasProcessedRendering;
    
    public HierarchicalSymptomsTableCellRenderer(InsertComplaintPanel.SearchContext searchContext) {
    	super();
    	setFont(SwingDeliveryUI.getStandardFont());
    	setOpaque(true);
    	this.searchContext = searchContext;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	// The height cache is rebuilt when the row count changes or a column beyond the cached
    	// count appears, which discards all stored heights.
    	if (preferredHeights == null || columnCount <= column || preferredHeights.length != table.getRowCount()) {
    		preferredHeights = new int[table.getRowCount()][table.getColumnCount()];
    		columnCount = table.getColumnCount();
    	}
    	
    	final FontMetrics fontMetrics = getFontMetrics(getFont());
    	int textWidth = fontMetrics.stringWidth(getText(value));
    	
    	BrowserTableCellRenderer.setCellColor(this, isSelected, row);
    	// Text is wrapped at the column width divided by 1.3, e.g. a 390 px column wraps at 300
    	// px, leaving room for padding and the wider HTML rendering.
    	int columnWidth = (int) (table.getColumnModel().getColumn(column).getWidth()/1.3);
    	
    	setFormattedText(value, columnWidth);
    	
    	// The preferred height reflects the wrapped HTML text, so long names give taller cells.
    	int preferredHeightOfCell = getPreferredSize().height;
    	preferredHeights[row][column] = preferredHeightOfCell;
    	int rowHeight = table.getRowHeight(row);
    	
    	//the row is only enlarged when a cell's height is greater than the default row height
    	int maxHeightInRow = getMaxHeightInRow(row);
    	int height = SwingDeliveryUI.getRowHeight();
    	// Rows are never shorter than the standard row height; setRowHeight is called only on a
    	// real change, because it triggers another layout and render pass.
    	if (rowHeight != maxHeightInRow) {
    		if (maxHeightInRow > height) {
    			height = maxHeightInRow;
    		}
    		
    		//only revalidate if the row height has really changed
    		if (rowHeight != height) {
    			table.setRowHeight(row, height);
    			table.validate();
    		}
    	}
    	
    	// the last column of each row has got no border
    	if (column == columnCount - 1) {
    		this.setBorder(EMPTY_BORDER);
    	} else {
    		BrowserTableCellRenderer.setCellBorder(this, table, isSelected);
    	}
    	
    	this.setAlignmentX(0.0f);
    	
    	// Set after the first cell is rendered; scrollToSelection waits on it before trusting cell
    	// bounds.
    	hasProcessedRendering = true;
    	
    	return this;
    }
    
    public boolean hasRendered() {
    	return hasProcessedRendering;
    }
    
    private void setFormattedText(Object value, int columnWidth) {
    	if(value instanceof HierarchicalSymptomsTable.HSTuple) {
        	HierarchicalSymptomsTable.HSTuple tuple = (HierarchicalSymptomsTable.HSTuple) value;
        	
        	// Search hits are matched by symptom object, and the highlighted name replaces the
        	// plain one inside the same width wrapper.
        	if(searchContext.hasSearchResults() && (searchContext.getResultList().contains(tuple.getHierarchicalSymptom()))) {
        		String htmlText = String.format(HTML_TAG, columnWidth, EcuHighlightSupport.getInstance().highlightECU(searchContext.getSearchPattern(), tuple.getName()));
            	setText(htmlText);
            	return;
        	}
    	}

    	String htmlText = String.format(HTML_TAG, columnWidth, getText(value));
    	setText(htmlText);
    }
    
    private String getText(Object value) {
    	return value == null ? "" : value.toString();
    }
    
    /**
     * Get the max height of cells in specific {@code row}.
     * @param row the row to check for heights.
     * @return the max height of cells in row.
     */
    private int getMaxHeightInRow(int row) {
    	int max = 0;
    	
    	for (int i = 0; i < columnCount; i++) {
    		if (preferredHeights[row][i] > max) {
    			max = preferredHeights[row][i];
    		}
    	}
    	
    	return max;
    }
}
