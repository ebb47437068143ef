package com.pelrelix.ds.swing;

/**
 * Lets a group of buttons be switched on or off with one call.
 */
public interface WorkButtonGroup
{
	/** Enable/disable the buttons in the group.
	  * @param enable True to enable all buttons in the group. */
	public void setButtonsEnable(boolean enable);
}
