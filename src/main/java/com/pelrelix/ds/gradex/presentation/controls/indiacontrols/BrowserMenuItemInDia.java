/*
 * Menu item that applies the standard font and extra vertical padding in each constructor, after
 * the JMenuItem constructor runs.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class BrowserMenuItemInDia
	extends JMenuItem
{
	public BrowserMenuItemInDia(Icon icon)
	{
		super(icon);
		init();
	}

	public BrowserMenuItemInDia(String text)
	{
		super(text);
		init();
	}

	public BrowserMenuItemInDia(Action a)
	{
		super(a);
		init();
	}

	public BrowserMenuItemInDia(String text, Icon icon)
	{
		super(text, icon);
		init();
	}

	/**
	 * Empty border: 10 pixels top and bottom, 2 pixels left and right.
	 */
	private void init()
	{
		setFont(SwingDeliveryUI.getStandardFont());
		setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
	}
}
