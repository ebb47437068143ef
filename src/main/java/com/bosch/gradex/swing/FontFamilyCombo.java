/*
 * Drop-down of the system's installed font families that passes each chosen family to a
 * FamilyListener.
 */
package com.bosch.gradex.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

public class FontFamilyCombo extends JComboBox<String> {
    private static final long serialVersionUID = -5321116316806748281L;
    /**
     * Read once when the class loads and shared by every combo.
     */
    private static final String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getAvailableFontFamilyNames();

    public FontFamilyCombo(FamilyListener familyListener) {
        super(families);
        setPreferredSize(new Dimension(120, 20));
        setMinimumSize(new Dimension(120, 20));
        setMaximumSize(new Dimension(120, 20));
        setAlignmentX(Component.CENTER_ALIGNMENT);
        setAlignmentY(Component.CENTER_ALIGNMENT);

        // Fires for user choices and for setSelectedItem calls from setFontFamily alike.
        addActionListener(e -> familyListener.familyChanged((String) getSelectedItem()));
    }

    public void setFontFamily(Font font) {
        // Matches ignoring case and selects the listed spelling; with no match the current
        // selection stays.
        for (String family : families) {
            if (family.equalsIgnoreCase(font.getFamily())) {
                setSelectedItem(family);
            }
        }
    }

    @FunctionalInterface
    public interface FamilyListener {
        void familyChanged(String fontFamily);
    }
}
