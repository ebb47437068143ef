/*
 * A browser editor pane whose constructors forward to BrowserEditorPane and then apply
 * SwingDeliveryUI.getStandardFont() through init.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.io.IOException;
import java.net.URL;

/**
 * A standard font version of the browser editor pane.
 *
 * @see BrowserEditorPane
 */
public class BrowserEditorPaneStandard extends BrowserEditorPane
{
	private static final long serialVersionUID = -858972852916389592L;

	public BrowserEditorPaneStandard()
	{
        super();
        
        init();
	}
	
	public BrowserEditorPaneStandard(final String type, final String text)
	{
        super(type, text);
        
        init();
	}
	
	/**
	 * The String and URL constructors declare IOException from the superclass; if it is thrown,
	 * construction fails before init is reached.
	 */
	public BrowserEditorPaneStandard(final String url) throws IOException
	{
        super(url);
        
        init();
	}
	
	public BrowserEditorPaneStandard(final URL initialPage) throws IOException
	{
        super(initialPage);
        
        init();
	}
	
	private void init()
	{
		// Called last in each constructor, so the standard font replaces any font set by the
		// superclass.
		this.setFont(SwingDeliveryUI.getStandardFont());
	}	
}
