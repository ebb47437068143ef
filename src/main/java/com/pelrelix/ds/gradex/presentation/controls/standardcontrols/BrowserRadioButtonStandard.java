package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserRadioButton;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Radio button for the standard look; each constructor sets the standard font after the superclass
 * runs.
 */
public class BrowserRadioButtonStandard extends BrowserRadioButton {
	private static final long serialVersionUID = 4542803738559278187L;

	/**
     * BrowserRadioButton constructor
     */
    public BrowserRadioButtonStandard() {
        super();
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param action - the action and text of the button
     */
    public BrowserRadioButtonStandard(Action action) {
        super(action);
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param icon - the icon
     * @param selected - the value of the button
     */
    public BrowserRadioButtonStandard(Icon icon, boolean selected) {
        super(icon, selected);
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param icon - the icon
     */
    public BrowserRadioButtonStandard(Icon icon) {
        super(icon);
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param text - the button text
     * @param selected - the value of the button
     */
    public BrowserRadioButtonStandard(String text, boolean selected) {
        super(text, selected);
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param text - the button text
     * @param icon - the button icon
     * @param selected - the value of the button
     */
    public BrowserRadioButtonStandard(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param text - the button text
     * @param icon - the button icon
     */
    public BrowserRadioButtonStandard(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /**
     * BrowserRadioButton constructor
     * 
     * @param text - the button text
     */
    public BrowserRadioButtonStandard(String text) {
        super(text);
        init();
    }

    private void init() {
        setFont(SwingDeliveryUI.getStandardFont());
    }
}
