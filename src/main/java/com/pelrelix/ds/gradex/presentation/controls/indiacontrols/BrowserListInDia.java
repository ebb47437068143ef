/*
 * List that uses single selection, the standard font, a BrowserListCellRenderer and a fixed row
 * height, and that listens to its own mouse motion to switch the cursor.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserList;
import com.pelrelix.ds.gradex.presentation.controls.BrowserListCellRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class BrowserListInDia extends BrowserList implements MouseMotionListener {
	public BrowserListInDia() {
		init();
	}

	public BrowserListInDia(Object [] listData) {
		super(listData);
		init();
	}
	
	public BrowserListInDia(Vector listData) {
		super(listData);
		init();
	}
	
	public BrowserListInDia(ListModel dataModel) {
		super(dataModel);
		init();
	}
	
	/**
	 * Each constructor calls this after super, so the styling applies whatever data source was
	 * given.
	 */
	private void init() {
		setFont(SwingDeliveryUI.getStandardFont());
		setCellRenderer(new BrowserListCellRenderer());
		setFixedCellHeight(SwingDeliveryUI.getRowHeight());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseMotionListener(this);
	}
	public void mouseDragged(MouseEvent e){ }

	/**
	 * A hand cursor shows when locationToIndex finds an index for the pointer; a result of -1
	 * restores the default cursor.
	 */
	public void mouseMoved(MouseEvent e) {
		int i = locationToIndex(new Point (e.getX(), e.getY())); 
		if (i!= -1){
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
