/*
 * Extends the font editor with a family combo ahead of the size combo and a label that also names
 * the family.
 */
package com.bosch.gradex.swing;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JPanel;

public class GrFontEditor extends StyledShapeFontEditor {

    private FontFamilyCombo familyNameCombo;


    public GrFontEditor() {
        super();
    }

    @Override
    FontLabel createLabelDisplay() {
        return new FamilyFontLabel();
    }

    /**
     * Runs from the superclass constructor, before this class's field initialisers, so
     * familyNameCombo must keep having no initialiser or the combo assigned here would be
     * overwritten.
     */
    @Override
    void addComboBoxes(JPanel panel) {
        familyNameCombo = new FontFamilyCombo(this::familyChanged);
        panel.add(familyNameCombo);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        super.addComboBoxes(panel);
    }

    @Override
    protected void editorChangeValue(Font font) {
        // The family combo is set before the superclass copies style and size back.
        familyNameCombo.setFontFamily(font);
        super.editorChangeValue(font);
    }

    private static class FamilyFontLabel extends FontLabel {
        private static final long serialVersionUID = 5046637667496604031L;

        @Override
        String getFontText(Font font) {
            return new StringBuilder()
                .append(font.getFamily())
                .append(", ")
                .append(font.getStyle())
                .append(", ")
                .append(font.getSize())
                .toString();
        }
    }
}
