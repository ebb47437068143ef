package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserMultiSelectionList;

import java.util.Vector;

import javax.swing.ListModel;

/**
 * Multi-selection list for the standard look; every constructor only passes its data to the
 * superclass.
 */
public class BrowserMultiSelectionListStandard extends BrowserMultiSelectionList {
	private static final long serialVersionUID = -4067320955101274620L;

	/**
	 * Constructor
	 */
	public BrowserMultiSelectionListStandard() {	    
	}

	/**
	 * Constructor for Browser MultiSelect Lists
	 * @param listData - the data to show in the list
	 */
	public BrowserMultiSelectionListStandard(Object[] listData) {		
		super(listData);
	}

	/**
	 * Constructor for Browser MultiSelect Lists
	 * @param listData - the data to show in the list
	 */
	public BrowserMultiSelectionListStandard(Vector listData) {		
		super(listData);
	}

	/**
	 * Constructor for Browser MultiSelect Lists
	 * @param dataModel - the data to show in the list
	 */
	public BrowserMultiSelectionListStandard(ListModel dataModel) {
		super(dataModel);
	}
}
