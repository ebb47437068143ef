/*
 * Password field whose constructors both finish by applying the standard font and adding 5 pixels
 * of padding on the left and right, inside whatever border the field already has.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserPasswordField;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class BrowserPasswordFieldIndia extends BrowserPasswordField {

    public BrowserPasswordFieldIndia() {
        super();
        init();
    }

    public BrowserPasswordFieldIndia(final int columns) {
        super(columns);
        init();
    }

    private void init() {
        // The current border is read before setBorder so the padding is placed inside it rather
        // than replacing it.
        Border outerBorder = getBorder();
        Border innerBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
        this.setFont(SwingDeliveryUI.getStandardFont());
        this.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }

}
