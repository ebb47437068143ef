/*
 * Label that shows its own font's style and size as text whenever the font is set.
 */
package com.bosch.gradex.swing;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public class FontLabel extends JLabel {
    private static final long serialVersionUID = -7729917825076220849L;

    public FontLabel() {
        setAlignmentX(LEFT_ALIGNMENT);
        setPreferredSize(new Dimension(250, 30));
        setMinimumSize(new Dimension(250, 30));
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        setText(getFontText(font));
    }

    String getFontText(Font font) {
        // Style is its int value, so a bold 14 point font reads "1, 14".
        return new StringBuilder().append(font.getStyle()).append(", ").append(font.getSize()).toString();
    }
}
