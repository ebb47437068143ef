/*
 * Adds constructors to BrowserList that each call the shared init hook after the superclass has
 * set up the list data.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import java.util.Vector;

import javax.swing.ListModel;

/**
 * List with Multiselection capabilities
 *
 */
public abstract class BrowserMultiSelectionList extends BrowserList 
{
	private static final long serialVersionUID = 4083879559086955327L;

	public BrowserMultiSelectionList()
	{
		this.init();
	}
	
	public BrowserMultiSelectionList(final Object[] listData)
	{
		super(listData);
		this.init();
	}
	
	public BrowserMultiSelectionList(Vector listData)
    {
		super(listData);
		this.init();
    }
	
	public BrowserMultiSelectionList(ListModel dataModel)
	{
		super(dataModel);
		this.init();
	}

	/**
	 * Empty, so the list behaves as a plain BrowserList.
	 */
	private void init()
	{
	}
}
