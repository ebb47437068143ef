package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserList;
import com.pelrelix.ds.gradex.presentation.controls.BrowserListCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.util.Vector;

import javax.swing.ListModel;

/**
 * List for the standard look with the standard font, the browser cell renderer and a fixed row
 * height.
 */
public class BrowserListStandard extends BrowserList {
	private static final long serialVersionUID = -4110259283694941844L;

	/**
	 * Constructor
	 */
	public BrowserListStandard() {
	    init();
	}

	/**
	 * Constructor for Browser Lists
	 * @param listData - the data to show in the list
	 */
	public BrowserListStandard(Object[] listData) {
		super(listData);
		init();
	}

	/**
	 * Constructor for Browser Lists
	 * @param listData - the data to show in the list
	 */
	public BrowserListStandard(Vector listData) {
		super(listData);
		init();
	}

	/**
	 * Constructor for Browser Lists
	 * @param dataModel - the data to show in the list
	 */
	public BrowserListStandard(ListModel dataModel) {
		super(dataModel);
		init();
	}
	
	/**
	 * Called by every constructor after the superclass has taken the data, so each list gets the
	 * same look.
	 */
	private void init(){
	    setFont(SwingDeliveryUI.getStandardFont());
        setCellRenderer(new BrowserListCellRenderer());
        // A fixed cell height means rows are not measured one by one.
        setFixedCellHeight(SwingDeliveryUI.getRowHeight());
	}
}
