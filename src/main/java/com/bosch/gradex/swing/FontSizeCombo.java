/*
 * Drop-down of fixed font sizes that reports the chosen size to a SizeListener and can be set from
 * a font.
 */
package com.bosch.gradex.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;

public class FontSizeCombo extends JComboBox<Integer> {
    private static final long serialVersionUID = 8164840541735434770L;
    private static final Integer[] supportedSizes = new Integer[]{3, 5, 8, 10, 12, 14, 18, 24, 36, 48};

    public FontSizeCombo(SizeListener sizeListener) {
        super(supportedSizes);
        setPreferredSize(new Dimension(50, 20));
        setMaximumSize(new Dimension(50, 20));
        setMinimumSize(new Dimension(50, 20));
        setAlignmentX(Component.CENTER_ALIGNMENT);
        setAlignmentY(Component.CENTER_ALIGNMENT);

        addActionListener(e -> sizeListener.sizeChanged((Integer) getSelectedItem()));
    }

    public void setFontSize(Font font) {
        // Picks the largest listed size not above the font's size: 13 gives 12, 100 gives 48, and
        // anything below 3 gives 3, the starting value.
        int newSize = supportedSizes[0];
        for (Integer size : supportedSizes) {
            if (size > font.getSize()) {
                break;
            }
            newSize = size;
        }
        // Selecting fires the action listener, which reports the snapped size.
        setSelectedItem(newSize);
    }

    @FunctionalInterface
    public interface SizeListener {
        void sizeChanged(int i);
    }
}
