/*
 * A font property editor whose custom panel has a row of size combo and style buttons above a
 * label previewing the current font. It keeps family, style and size as separate fields; each
 * change handler updates one of them and rebuilds the value as a new Font, and setValue pushes
 * every new value back onto the combos, buttons and label through editorChangeValue. Subclasses
 * can swap the label and add combos through the two package-private hooks, which the constructor
 * calls.
 */
package com.bosch.gradex.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyEditorSupport;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class StyledShapeFontEditor extends PropertyEditorSupport {

    private final JPanel panel;

    private int style = Font.PLAIN;
    private int size = 12;
    private String family = "SansSerif";

    private final FontSizeCombo fontSizeCombo = new FontSizeCombo(this::sizeChanged);
    private final FontLabel labelDisplay;
    /**
     * Created after family is initialised, so the buttons start in SansSerif.
     */
    private final FontButtonGroup buttonGroup = new FontButtonGroup(this::styleChanged, family);

    public StyledShapeFontEditor() {
        super();

        labelDisplay = createLabelDisplay();

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        // Subclass overrides run here, before the subclass's own fields are initialised.
        addComboBoxes(p);
        Enumeration<AbstractButton> en = buttonGroup.getElements();
        while (en.hasMoreElements()) {
            p.add(en.nextElement());
        }
        p.setAlignmentX(Component.LEFT_ALIGNMENT);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(p);
        panel.add(labelDisplay);
    }

    FontLabel createLabelDisplay() {
        return new FontLabel();
    }

    void addComboBoxes(JPanel panel) {
        panel.add(fontSizeCombo);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
    }

    @Override
    public Component getCustomEditor() {
        return panel;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    private void setValue() {
        // Each handler sets one part, then this builds a new Font from all three.
        setValue(new Font(family, style, size));
    }

    private void styleChanged(int style) {
        this.style = style;
        setValue();
    }

    private void sizeChanged(int size) {
        this.size = size;
        setValue();
    }

    void familyChanged(String family) {
        this.family = family;
        setValue();
    }

    protected void editorChangeValue(Font font) {
        // Only style is copied back from the font, first, as the size combo's event rebuilds the
        // value from it; size and family come back through combo events, and a size off the
        // supported list is snapped to the nearest listed size below it.
        this.style = font.getStyle();
        fontSizeCombo.setFontSize(font);
        labelDisplay.setFont(font);
        buttonGroup.setSelected(font);
        panel.revalidate();
        panel.repaint();
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
        editorChangeValue((Font) value);
    }



}
