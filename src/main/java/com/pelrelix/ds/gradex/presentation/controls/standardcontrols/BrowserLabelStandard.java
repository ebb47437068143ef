package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;

/**
 * A label component created by
 * {@link BrowserFactoryStandard#createBrowserLabel()}.
 * 
 * @see BrowserFactoryStandard
 */

public class BrowserLabelStandard extends BrowserLabel
{

	/**
	 * Zero means no fixed height: getPreferredSize then keeps the height the layout computed.
	 */
	private int labelHeight = 0;

	private static final long serialVersionUID = 1515827843203395766L;

	/**
	 * Constructor
	 */
	public BrowserLabelStandard()
	{
		super();
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 *            label text
	 * @param horizontalAlignment
	 *            align
	 */
	public BrowserLabelStandard(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param image
	 *            image icon
	 * @param horizontalAlignment
	 *            align
	 */
	public BrowserLabelStandard(Icon image, int horizontalAlignment)
	{
		super(image, horizontalAlignment);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            label text
	 */
	public BrowserLabelStandard(String name)
	{
		super(name);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param icon
	 *            image icon
	 */
	public BrowserLabelStandard(Icon icon)
	{
		super(icon);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            label text
	 * @param icon
	 *            image icon
	 * @param horizontalAlignment
	 *            align
	 */
	public BrowserLabelStandard(String name, Icon icon, int horizontalAlignment)
	{
		super(name, icon, horizontalAlignment);
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param height
	 *            new label height
	 */
	public BrowserLabelStandard(int height)
	{
		super();
		init();
		// The height is assigned after init(), which sets only the font and border and never reads
		// labelHeight.
		labelHeight = height;
	}

	/**
	 * Constructor
	 * 
	 * @param height
	 *            new label height
	 * @param text
	 *            label text
	 */
	public BrowserLabelStandard(int height, String text)
	{
		super(text);
		init();
		labelHeight = height;
	}

	/**
	 * Perform common initialization tasks
	 */
	private void init()
	{
		setFont(SwingDeliveryUI.getFont());
		// Adds 2 pixels of padding on every side. The padding is part of the computed preferred
		// size unless a fixed height overrides it.
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// Only the height is replaced, and the computed width is kept. For example, a computed
		// size of 80x18 with labelHeight 24 becomes 80x24.
		if(labelHeight != 0)
		{
			dim.height = labelHeight;
		}
		return dim;
	}
}
