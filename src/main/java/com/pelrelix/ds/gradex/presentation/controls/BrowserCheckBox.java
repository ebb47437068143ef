package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Abstract base class for browser check boxes. Concrete subclasses add the look. Every constructor
 * passes its arguments straight to JCheckBox, so text, icon, action and initial selection behave
 * exactly as in Swing. No state or behaviour is added here.
 */
public abstract class BrowserCheckBox extends JCheckBox
{

	private static final long serialVersionUID = -3991375636319523550L;

	/**
	 * Creates the check box with no text.
	 */
	public BrowserCheckBox()
	{
		super();
	}

	/**
	 * Creates the check box with an action.
	 * @param action		Action to do during the event.
	 */
	public BrowserCheckBox(Action action)
	{
		super(action);
	}

	/**
	 * Creates the check box with an icon.
	 * @param icon		Icon to paint.
	 * @param selected	Initial state.
	 */
	public BrowserCheckBox(Icon icon, boolean selected)
	{
		super(icon, selected);
	}

	/**
	 * Creates the check box with an icon
	 * @param icon		Icon to paint.
	 */
	public BrowserCheckBox(Icon icon)
	{
		super(icon);
	}

	/**
	 * Creates the check box.
	 * @param text		Text to paint.
	 * @param selected	Initial state.
	 */
	public BrowserCheckBox(String text, boolean selected)
	{
		super(text, selected);
	}

	/**
	 * Creates the check box.
	 * @param text			Text to paint.
	 * @param icon			Icon for the check box.
	 * @param selected		Initial state, true = Selected.
	 */
	public BrowserCheckBox(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
	}

	/**
	 * Creates the check box.
	 * @param text			Text for the check box.
	 * @param icon			Icon to paint.
	 */
	public BrowserCheckBox(String text, Icon icon)
	{
		super(text, icon);
	}

	/**
	 * Creates the CheckBox.
	 * @param text		Text for the check box.
	 */
	public BrowserCheckBox(String text)
	{
		super(text);
	}
	
}
