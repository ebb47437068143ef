package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.JPasswordField;

/**
 * Abstract base class for password controls
 *
 */
public abstract class BrowserPasswordField extends JPasswordField 
{
	private static final long serialVersionUID = 7564668310812136207L;
	
	/**
	 * Create a password control
	 *
	 */
	public BrowserPasswordField()
	{
		
	}
	/**
	 * Create a password control with columns
	 * @param columns
	 */
	public BrowserPasswordField(int columns)
	{
		super(columns);
	}
}
