/*
 * A browser check box whose constructors each pass their arguments to BrowserCheckBox and then
 * call init, which applies SwingDeliveryUI.getStandardFont().
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserCheckBox;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.Action;
import javax.swing.Icon;

public class BrowserCheckBoxStandard extends BrowserCheckBox
{
	private static final long serialVersionUID = 645791188855049155L;

	public BrowserCheckBoxStandard()
	{
        super();
        
        // init runs after the superclass constructor, so its font is set on a fully built
        // component.
        init();
	}
	
	public BrowserCheckBoxStandard(final Action a)
	{
        super(a);
        
        init();
	}
	
	public BrowserCheckBoxStandard(final Icon icon, final boolean selected)
	{
        super(icon, selected);
        
        init();
	}
	
	public BrowserCheckBoxStandard(final Icon icon)
	{
        super(icon);
        
        init();
	}
	
	public BrowserCheckBoxStandard(final String text, final boolean selected)
	{
        super(text, selected);
        
        init();
	}

	public BrowserCheckBoxStandard(final String text, final Icon icon, final boolean selected)
	{
        super(text, icon, selected);
        
        init();
	}

	public BrowserCheckBoxStandard(final String text, final Icon icon)
	{
        super(text, icon);
        
        init();
	}	

	public BrowserCheckBoxStandard(final String text)
	{
        super(text);
        
        init();
	}		
	
	/**
	 * Because this runs last in every constructor, the standard font replaces any font the
	 * superclass constructor set.
	 */
	private void init()
	{
		this.setFont(SwingDeliveryUI.getStandardFont());
	}	
}
