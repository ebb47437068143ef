/*
 * Combo box for the InDia area that installs the InDia cell renderer, the standard font and a hand
 * cursor, whichever constructor is used.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Cursor;
import java.util.Vector;

import javax.swing.ComboBoxModel;

public class BrowserComboBoxIndia extends BrowserComboBox {

    public BrowserComboBoxIndia() {
        super();
        init();
    }

    public BrowserComboBoxIndia(ComboBoxModel aModel) {
        super(aModel);
        init();
    }

    public BrowserComboBoxIndia(Object[] items) {
        super(items);
        init();
    }

    public BrowserComboBoxIndia(Vector items) {
        super(items);
        init();
    }

    /**
     * Runs after the parent constructor, so any renderer, font or cursor set there is replaced.
     */
    private void init() {
        setRenderer(new BrowserComboBoxRendererInDia());
        setFont(SwingDeliveryUI.getStandardFont());
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
}
