/*
 * Defines the constructors of a modal message box built around a list of items. Each constructor
 * first configures the option pane through the matching BrowserOptionPane constructor. It then
 * hands parent, message, title, list data, hint and option type to createAndResizeDialog, which
 * each subclass implements to build and size the dialog.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Abstract class for modality message box with listbox 
 *
 */
public abstract class BrowserListMsgDialog extends BrowserOptionPane 
{
	private static final long serialVersionUID = -3426375509184653159L;

	public BrowserListMsgDialog(Component parent, String message, String title, int messageType, final Object[] listData) 
	{
		super(message, title, messageType);
		// Without a hint or option type, null and -1 are passed in their place.
		createAndResizeDialog(parent, message,title, listData, null,-1);
	}
	
	public BrowserListMsgDialog(Component parent, String message, String title, int messageType, final Object[] listData,String hintMsg) 
	{
		super(message, title, messageType);
		createAndResizeDialog(parent, message,title, listData, hintMsg, -1);
	}
	
	public BrowserListMsgDialog(Component parent, String message, String title, int messageType, final Object[] listData,String hintMsg,int optionType) 
	{
		super(message, title, messageType, optionType);
		createAndResizeDialog(parent, message,title, listData, hintMsg, optionType);
	}
	
	public BrowserListMsgDialog(Component parent, String message, String title, int messageType, final Object[] listData,String hintMsg,int optionType,Icon icon) 
	{
		super(message, title, messageType, optionType,icon);
		createAndResizeDialog(parent, message,title, listData, hintMsg, optionType);
	}
	
	/**
	 * Called from the constructors, so it runs before the subclass's field initializers; an
	 * implementation cannot rely on its own fields being set yet.
	 */
	protected abstract void createAndResizeDialog(Component parent, String message, String title,final Object[] listData,String hintMsg,int optionType);
}
