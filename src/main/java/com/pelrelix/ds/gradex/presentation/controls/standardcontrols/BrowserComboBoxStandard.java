/*
 * A browser combo box whose constructors only forward their arguments to BrowserComboBox, covering
 * the empty, model-backed, array and Vector forms.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A standard font version of the browser combo box
 *
 * @see BrowserComboBox
 */
public class BrowserComboBoxStandard extends BrowserComboBox
{
	private static final long serialVersionUID = -813370867756637412L;

	public BrowserComboBoxStandard()
	{
        super();
	}
	
	public BrowserComboBoxStandard(final ComboBoxModel aModel)
	{
        super(aModel);
	}
	
	public BrowserComboBoxStandard(final Object items[])
	{
        super(items);
	}
	
	/**
	 * Takes a raw Vector, so the element type of the items is not checked when compiling.
	 */
	public BrowserComboBoxStandard(final Vector items)
	{
        super(items);
	}
}
