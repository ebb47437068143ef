/*
 * Check box for the InDia area that gives every instance the standard delivery font and a hand
 * cursor. Each constructor passes its arguments to the parent and then calls init, so this styling
 * is applied after the parent has finished setting up.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserCheckBox;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;

public class BrowserCheckBoxInDia extends BrowserCheckBox {

    public BrowserCheckBoxInDia() {
        super();
        init();
    }

    public BrowserCheckBoxInDia(Action a) {
        super(a);
        init();
    }

    public BrowserCheckBoxInDia(Icon icon, boolean selected) {
        super(icon, selected);
        init();
    }

    public BrowserCheckBoxInDia(Icon icon) {
        super(icon);
        init();
    }

    public BrowserCheckBoxInDia(String text, boolean selected) {
        super(text, selected);
        init();
    }

    public BrowserCheckBoxInDia(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        init();
    }

    public BrowserCheckBoxInDia(String text, Icon icon) {
        super(text, icon);
        init();
    }

    public BrowserCheckBoxInDia(String text) {
        super(text);
        init();
    }

    /**
     * Runs after the parent constructor, so it replaces any font or cursor the parent set; a later
     * setFont call replaces it again.
     */
    private void init() {
        setFont(SwingDeliveryUI.getStandardFont());
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
}
