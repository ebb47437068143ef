package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.Icon;

/**
 * browser button with icon
 *
 */
public class BrowserIconButton extends BrowserButton 
{
	private static final long serialVersionUID = 8687715099562814226L;

	/**
	 * Craeate a icon button
	 */
	public BrowserIconButton()
	{
		
	}
	/**
	 * Create a icon button
	 * @param icon
	 */
	public BrowserIconButton(Icon icon)
	{
		// Passes the icon to BrowserButton unchanged; this class adds no state or behaviour of its
		// own.
		super(icon);
	}
	/**
	 * Create a icon button with text content
	 * @param text
	 */
	public BrowserIconButton(String text)
	{
		super(text);
	}
}
