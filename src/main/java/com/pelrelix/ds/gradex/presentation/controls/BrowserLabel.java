package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * Basic browser GUI Label
 *
 */
public abstract class BrowserLabel extends JLabel 
{
	private static final long serialVersionUID = -6192135430989066605L;
	
	private Font tooltipsFont=null;
	private JToolTip customToolTip=null;
	/**
	 * Being final and null, this listener is never set, so the removal in createToolTip never
	 * runs.
	 */
	private final ToolTipListener toolTipListener=null;
	
	/**
	 * Create a BrowserLabel
	 */
	public BrowserLabel() 
	{
		
	}

	/**
	 * Create a BrowserLabel given a text and horizontal alignment
	 * @param text
	 * @param horizontalAlignment
	 */
	public BrowserLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
	}

	/**
	 * Create a BrowserLabel given an icon and horizontal alignment
	 * @param image
	 * @param horizontalAlignment
	 */
	public BrowserLabel(Icon image, int horizontalAlignment)
	{
		super(image, horizontalAlignment);
	}

	/**
	 * Create a BrowserLabel given a text
	 * @param text
	 */
	public BrowserLabel(String text)
	{
		super(text);
	}

	/**
	 * Create a BrowserLabel given a image
	 * @param image
	 */
	public BrowserLabel(Icon image)
	{
		super(image);
	}
	
	/**
	 * Create a BrowserLabel given a text, an image and horizontal alignment
	 * @param text
	 * @param icon
	 * @param horizontalAlignment
	 */
	public BrowserLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);		
	}
	protected void setToolTipFont(Font tooltipFont)
	{
		this.tooltipsFont=tooltipFont;
	}
	
    /**
     * Without a tooltip font set, falls back to the default Swing tooltip; with one, builds a
     * fresh tooltip on every call.
     */
    public JToolTip createToolTip()
    {
    	
        if(this.tooltipsFont!=null)
        {
        	if(this.toolTipListener!=null&&this.customToolTip!=null)
        	{
        	   	this.customToolTip.removeMouseListener(this.toolTipListener);
        	}
        	this.customToolTip=new JToolTip();
        	this.customToolTip.setFont(this.tooltipsFont);
			// Forwards clicks on the tooltip to this label, so a click landing on the tooltip
			// still reaches the label's mouse listeners.
			this.customToolTip.addMouseListener(new ToolTipListener());
			return this.customToolTip;
        }
        return super.createToolTip();   
        
     }
    
    /**
     * Made public so the inner tooltip listener can hand events to this label.
     */
    public void processMouseEvent(MouseEvent e)
    {
    	super.processMouseEvent(e);
    }
	
	private class ToolTipListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			BrowserLabel.this.processMouseEvent(e);
		}
	}
}
