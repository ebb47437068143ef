/*
 * A browser button that takes its font from SwingDeliveryUI.getFont() and can be pinned to a fixed
 * size. When built with a Dimension, getPreferredSize, both getSize overloads and getHeight report
 * that dimension; otherwise each of them defers to the superclass.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;

public class BrowserButtonStandard extends BrowserButton
{
	private static final long serialVersionUID = -3100208768287430302L;

	/**
	 * Fixed size reported by the size getters; it stays null unless the Dimension constructor is
	 * used, and null makes every getter fall back to the superclass.
	 */
	private Dimension dim = null;
	
	public BrowserButtonStandard(final Dimension dimension)
	{
        dim = dimension;
	}
		
	public BrowserButtonStandard()
	{
        init();
	}
	
	public BrowserButtonStandard(final String text)
	{
        super(text);

        init();
	}    
	
	public BrowserButtonStandard(final String text, final Icon icon)
	{
        super(text, icon);
	
        init();
	}  

	public BrowserButtonStandard(final Action a)
	{
        super(a);
        
        init();
	}
	
	public BrowserButtonStandard(final Icon icon)
	{
        super(icon);

        init();
	}

	private void init()
	{
		this.setFont(SwingDeliveryUI.getFont());
	}	
	
    /**
     * Width comes from getPreferredSize, so with a fixed 80x24 dimension this returns 80.
     */
    public int getPreferredWidth()
    {   	
    	return getPreferredSize().width;
    }
    
    @Override
	public Dimension getPreferredSize()
    {		
    	if (dim == null)
    	{
    		return super.getPreferredSize();	
    	}
    	else
    	{
    		// A clone is returned so a caller that changes the returned Dimension cannot alter the
    		// stored fixed size.
    		return (Dimension) dim.clone();
    	}
    }    

    /* (non-Javadoc)
     * @see java.awt.Component#getSize(java.awt.Dimension)
     */
    @Override
    public Dimension getSize(final Dimension rv)
    {
		if (dim == null)
    	{
    		return super.getSize();	
    	}
    	else
    	{
    		return (Dimension) dim.clone();
    	}
    }    
    
    /* (non-Javadoc)
     * @see java.awt.Component#getSize()
     */
    @Override
    public Dimension getSize()
    {
		if (dim == null)
    	{
    		return super.getSize();	
    	}
    	else
    	{
    		return (Dimension) dim.clone();
    	}
    }   
    
    @Override
	public int getHeight()
    {
		if (dim == null)
    	{
    		return super.getHeight();	
    	}
    	else
    	{
    		// Height of the fixed dimension as an int, for example 24 for an 80x24 dimension.
    		return (int)dim.getHeight();
    	}
    	
    }
}
