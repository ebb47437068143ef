package com.pelrelix.ds.gradex.swing;

import javax.swing.JLabel;

/**
 * Label whose removeNotify does nothing.
 */
public class FastJLabel extends JLabel {

    public FastJLabel() {
        super();
    }

    public FastJLabel(String text) {
        super(text);
    }

    /**
     * The empty body skips JLabel's own removal work when the label leaves its parent.
     */
    public void removeNotify() {
    }

}
