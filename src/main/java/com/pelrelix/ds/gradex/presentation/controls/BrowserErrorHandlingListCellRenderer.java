package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;

/**
 * Implements the code to highlight the items in a list
 * that don't have their values properly loaded. 
 */
public abstract class BrowserErrorHandlingListCellRenderer
	extends BrowserListCellRenderer
{
	/**
	 * The status set by the last getListCellRendererComponent call decides the colours returned,
	 * because Swing asks for them while painting.
	 */
	private static final long serialVersionUID = -5680128343342901959L;

	/**
	 * Show the cell as normal.
	 */
	private static final int VALUE_STATUS_NORMAL = 0;
	
	/**
	 * Show the item using the not-OK background.
	 */
	private static final int VALUE_STATUS_NOT_OK = 1;
	
	/**
	 * Show the item as not OK while selected.
	 */
	private static final int VALUE_STATUS_NOT_OK_SELECTED = 2;
	
	/**
	 * The render state of the listPane
	 */
	private int valueStatus = VALUE_STATUS_NORMAL;

	public Color getForeground()
	{
		switch (valueStatus)
		{
			case VALUE_STATUS_NOT_OK :
				// When an item is not OK and not selected, it keeps the default text colour and
				// the not-OK colour is used for the background.
				return SwingDeliveryUI.getDefaultTextForeground();
			case VALUE_STATUS_NOT_OK_SELECTED :
				// When the item is selected, the not-OK colour moves to the text so it still shows
				// against the selection background.
				return SwingDeliveryUI.getNotOkColor();
			case VALUE_STATUS_NORMAL :
			default :
				return super.getForeground();
		}
	}

	public Color getBackground()
	{
		switch (valueStatus)
		{
			case VALUE_STATUS_NOT_OK :
				return SwingDeliveryUI.getNotOkColor();
			case VALUE_STATUS_NOT_OK_SELECTED :
				return SwingDeliveryUI.getSelectedTextBackgroundColor();
			case VALUE_STATUS_NORMAL :
			default :
				return super.getBackground();
		}
	}
	/**
	 * If an exception occured loading the item, do we
	 * need to show we do not have an item?
	 * @param value The value of the element we could not load
	 */
	protected abstract boolean showError(Object value);

	/**
	 * Return a component that has been configured to display the specified
	 * value. Implments the features of showError(..)
	 * @see showError(Object value).
	 */
	public Component getListCellRendererComponent(
		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component =
			super.getListCellRendererComponent(
				list,
				value,
				index,
				isSelected,
				cellHasFocus);

		// Any item whose value failed to load gets error colours, both list rows and the
		// combo box's displayed value.
		if (showError(value))
		{
			valueStatus = isSelected ? VALUE_STATUS_NOT_OK_SELECTED : VALUE_STATUS_NOT_OK;
		} else {
			// The status is reset on every call, so a shared renderer does not carry error colours
			// over to the next cell.
			valueStatus = VALUE_STATUS_NORMAL;
		}

		return component;
	}
}
