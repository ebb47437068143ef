/*
 * A toggle action whose tool bar form is a GrDropDownActionToggleButton rather than a plain toggle
 * button; the constructors only forward to AbstractToggleAction, and the button calls
 * dropDownActionPerformed when its arrow area is pressed.
 */
package com.pelrelix.ds.swing;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A toggle action which has an associated drop down menu button.
 */
public abstract class AbstractDropDownToggleAction extends AbstractToggleAction {

	public AbstractDropDownToggleAction() {
	}

	public AbstractDropDownToggleAction(String name) {
		super(name);
	}

	public AbstractDropDownToggleAction(String name, boolean selected) {
		super(name, selected);
	}

	public AbstractDropDownToggleAction(String name, Icon icon) {
		super(name, icon);
	}

	public AbstractDropDownToggleAction(String name, Icon icon, boolean selected) {
		super(name, icon, selected);
	}

	@Override
	public JComponent getToolBarComponent(JToolBar toolBar) {
		return new GrDropDownActionToggleButton(this,toolBar);
	}
	
	/**
	 * Receives the pressed button itself rather than an event, and is called instead of a normal
	 * toggle for presses in the arrow area.
	 */
	public abstract void dropDownActionPerformed(GrDropDownActionToggleButton source);

}
