package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Base class for browser buttons; subclasses supply the look.
 */
public abstract class BrowserButton extends JButton
{
	private static final long serialVersionUID = 1702876934358842568L;
	
	public BrowserButton()
	{
		super();
	}

	public BrowserButton(String text)
	{
		super(text);
	}

	public BrowserButton(String text, Icon icon)
	{
		super(text, icon);
	}

	public BrowserButton(Action action)
	{
		super(action);
	}

	public BrowserButton(Icon icon)
	{
		super(icon);
	}

	/**
	 * These hooks do nothing here, so calls on a plain subclass have no effect.
	 */
	public void setPaintActionIcon(boolean paintActionIcon)
	{
		// Does nothing by default; subclasses may paint an action indicator.
	}
	
	public void setIconLayout(String layout)
	{
		// Does nothing by default.
	}
	
	/**
	 * This makes the protected enableEvents public so outside code can switch on event types.
	 */
	public void enableButtonEvents( long events )
	{
		super.enableEvents( events );
	}
	
	public void processMouseEvent( MouseEvent event )
	{
		// Public so that mouse events can be forwarded to the button.
		super.processMouseEvent( event );
	}
}
