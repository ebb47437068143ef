/*
 * Action base class that can be tied to a toggle button. Both setters do nothing until setButton
 * has been given a non-null button.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.swing.SimpleAction;

import javax.swing.JToggleButton;

public abstract class ShortTestToggleAction extends SimpleAction {

	private JToggleButton button;

	public void setButton(JToggleButton button) {
		this.button = button;
	}

	public void setButtonVisible(boolean visible) {
		if (button != null) {
			button.setVisible(visible);
		}
	}

	public void setButtonSelected() {
		if (button != null) {
			button.setSelected(true);
		}
	}

}
