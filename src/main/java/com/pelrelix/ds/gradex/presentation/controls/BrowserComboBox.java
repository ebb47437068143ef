package com.pelrelix.ds.gradex.presentation.controls;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Abstract base class for browser combo boxes. Each constructor passes its arguments straight to
 * JComboBox, so there is no extra copying or checking.
 */
public abstract class BrowserComboBox extends JComboBox
	{

	private static final long serialVersionUID = -368625426761316143L;


	/**
	 * Creates an empty ComboBox.
	 */
	public BrowserComboBox()
	{
		super ();
	}


	/**
	 * Creates the ComboBox.
	 * @param aModel	The model for the ComboBox.
	 */
	public BrowserComboBox(ComboBoxModel aModel)
	{
		super(aModel);
	}


	/**
	 * Creates the ComboBox.
	 * @param items		The items for the ComboBox.
	 */
	public BrowserComboBox(Object[] items)
	{
		super(items);
	}


	/**
	 * Creates the ComboBox.
	 * @param items		The items for the ComboBox.
	 */
	public BrowserComboBox(Vector items)
	{
		super(items);
	}

}
