package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.presentation.controls.BrowserListCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.Graphics;
import java.util.regex.Pattern;

import javax.swing.JList;

/**
 * supports the rendering of the ecu selection list
 *
 */
public class EcuSelectionListCellRenderer extends BrowserListCellRenderer
{
	/** the currently rendered list element */
	private EcuSelectionElement renderedValue;
	/** delivers the float value for the positioning of the cci icons */
	private float cciItemLocation;
	
	/**
	 * Constructor (creates a renderer for the EcuSelectionBrowserList)
	 */
	public EcuSelectionListCellRenderer(float cciItemLocation)
	{
        this.cciItemLocation = cciItemLocation;
	}

	/**
	 * returns the String of the object which is defined in the ecu selection 
	 * list as HTML, with the search matches highlighted
	 */
	protected String getText(Object value)
	{	
		// LIN elements show their LIN name, which includes the indentation and prefix.
		String retVal = super.getText(value);
		if (value instanceof EcuSelectionElement) {
			EcuSelectionElement ese = (EcuSelectionElement)value;
            if (ese.isLin()) 
            {
                retVal = ese.getLinName();
                
            }
			// The highlight runs before the html wrapper is added, so its font tags end up inside
			// the html text.
			if (ese.getFindStatus()) {
				Pattern pat = ese.getFoundBy();
				retVal = EcuHighlightSupport.getInstance().highlightECU(pat, retVal);
			}
			// The html wrapper makes the label render the highlight tags instead of showing them
			// as text.
			retVal = new StringBuilder("<html>").append(retVal)
		                                   .append("</html>").toString();
		}
		return retVal;
	}

	/**
	 * creates the renderer to give out the EcuSelectionList
	 */
	public Component getListCellRendererComponent(JList list,
	                                              Object value,
	                                              int index,
	                                              boolean isSelected,
	                                              boolean cellHasFocus)
	{
        super.getListCellRendererComponent(list, value, 
                                           index, isSelected, cellHasFocus);
	    
		// setting of the current value
		this.renderedValue = (EcuSelectionElement)value;
		setFont(SwingDeliveryUI.getStandardFont());
		return this;
	}

	/**
	 * supports the flexible positoning of the cci icon
	 * 
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (this.renderedValue.getCciItem() != null) {
			// The icon is drawn at a fixed fraction of the cell width; 0.8 on a 200 pixel cell
			// places it at x = 160.
			g.translate((int)(getWidth() * cciItemLocation), 0);
			// The icon gets its preferred width and the full cell height before painting.
			this.renderedValue.getCciItem().setSize(
					this.renderedValue.getCciItem().getPreferredSize().width,
					getHeight());
			this.renderedValue.getCciItem().paint(g);
		}
	}
}
