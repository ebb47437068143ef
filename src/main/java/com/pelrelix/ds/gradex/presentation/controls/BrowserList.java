package com.pelrelix.ds.gradex.presentation.controls;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Base class for browser lists
 *
 */
public abstract class BrowserList extends JList 
{
	private static final long serialVersionUID = -3506917251467967616L;
	
	/**
	 * Create a BrowserList instance 
	 */
	public BrowserList()
	{
	}
	
	/**
	 * Create a BrowserList instance given an array of objects
	 * @param listData
	 */
	public BrowserList(Object[] listData)
	{
		super(listData);
	}
	
	/**
	 * Create a BrowserList instance given a vector
	 * @param listData
	 */
	public BrowserList(Vector listData)
	{
		super(listData);
	}
	
	/**
	 * Create a BrowserList instance given a list model
	 * @param dataModel
	 */
	public BrowserList(ListModel dataModel)
	{
		super(dataModel);
	}

	
	/**
	 * Creates a selection model that, in single selection mode, refuses to
	 * select items reported as disabled by a DisabledItemListModel.
	 */
	protected ListSelectionModel createSelectionModel() 
	{
		return new BrowserListSelectionModel();
	}
	
	/**
	 * Only single-selection mode is guarded; in other modes disabled items can still be selected.
	 */
	private class BrowserListSelectionModel extends DefaultListSelectionModel
	{
		private static final long serialVersionUID = -61202855874468931L;
		
		public void setSelectionInterval(int index0, int index1)
		{
			ListModel mod=BrowserList.this.getModel();
			if(mod instanceof DisabledItemListModel)
			{
				DisabledItemListModel model =(DisabledItemListModel) mod;
				// Checks only index0, the anchor; in single selection both indexes name the same
				// item.
				if(!model.isItemEnabled(index0)&&this.getSelectionMode()==DefaultListSelectionModel.SINGLE_SELECTION)
				{
					// Returning leaves the current selection unchanged instead of clearing it.
					return;
				}
			}
				
			super.setSelectionInterval(index0, index1);
		}
	}
}
