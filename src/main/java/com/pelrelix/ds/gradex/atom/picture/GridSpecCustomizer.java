/*
 * Builds a vertical Swing form for editing a GridSpec: a show-grid check box, a size panel with
 * standard and custom radio buttons plus a number field, and a snap panel with three radio
 * buttons. setObject loads a GridSpec into the controls, and setObject must run before any user
 * edit because every listener writes into that stored object. Visibility, standard flag and size
 * changes go straight into that object as the user edits. Snap choices reach a GridSpec only
 * through getValue, which builds a fresh spec from the current controls. check reports whether the
 * size field holds a valid number.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.swing.GrButtonGroup;
import com.pelrelix.ds.swing.NumberField;

import java.awt.Dimension;
import java.beans.Customizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Customizer for editing the <code>GridSpec</code> using a UI.
 */
public class GridSpecCustomizer extends JPanel implements Customizer {
    private static final long serialVersionUID = -4854600714073819696L;
    /**
     * Key passed to Res for every label and message here; indexes 1 to 9 select the text.
     */
    private static final int CLSID = 450;

    /**
     * Object given to setObject and mutated in place by the listeners; getValue never reads it.
     */
    private GridSpec grid;
    private JCheckBox showGridControl;
    /**
     * Value 1 means the standard grid and 0 the custom size, matching the mapping in setObject.
     */
    private GrButtonGroup sizeGroup;
    private JRadioButton standardGridControl;
    private JRadioButton customGridControl;
    private NumberField gridSizeControl;
    /**
     * Button values 0, 1 and 2 are passed to and from GridSpec snap as-is.
     */
    private GrButtonGroup snapGroup;

    public GridSpecCustomizer() {
        createForm();
    }

    /**
     * Null means the form is acceptable; otherwise the message at index 1 is returned.
     */
    public String check() {
        return gridSizeControl.isValidNumber() ? null : Res.get(CLSID, 1);
    }

    private void createForm() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        showGridControl = new JCheckBox(Res.get(CLSID, 2));
        showGridControl.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        // A ChangeListener on a check box also fires on model changes such as rollover and press,
        // so the handler rewrites the current selection each time rather than toggling.
        showGridControl.addChangeListener(new ShowListener());
        add(showGridControl);
        
        JPanel sizePanel = new JPanel();
        // Titled outer border, with 10 pixels of inner padding on the left and right.
        sizePanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Res.get(CLSID, 3)),
                BorderFactory.createEmptyBorder(0, 10, 0, 10)
            )
        );
        sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.Y_AXIS));
        add(sizePanel);
        
        sizeGroup = new GrButtonGroup();
        sizeGroup.addValueChangedListener(new SizeTypeListener());
        Object[] args = new Object[] { Integer.toString(12) };
        // The label text takes the literal 12 as its format argument, and the button is registered
        // under value 1.
        standardGridControl = createRadioButton(Res.get(CLSID, 4, args), sizeGroup, sizePanel, 1);
        
        JPanel customGridPanel = new JPanel();
        // Horizontal row so the custom radio button and its number field sit on one line,
        // separated by a 10-pixel rigid gap.
        customGridPanel.setLayout(new BoxLayout(customGridPanel, BoxLayout.X_AXIS));
        customGridPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        sizePanel.add(customGridPanel);
        
        customGridControl = createRadioButton(Res.get(CLSID, 5), sizeGroup, customGridPanel, 0);
        customGridControl.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        customGridPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        gridSizeControl = new NumberField();
        gridSizeControl.addChangeListener(new SizeListener());
        gridSizeControl.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        customGridPanel.add(gridSizeControl);
        
        JPanel snapPanel = new JPanel();
        snapPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Res.get(CLSID, 6)),
                BorderFactory.createEmptyBorder(0, 10, 0, 10)
            )
        );
        snapPanel.setLayout(new BoxLayout(snapPanel, BoxLayout.X_AXIS));
        snapPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(snapPanel);
        
        JPanel snapButtonPanel = new JPanel();
        snapButtonPanel.setLayout(new BoxLayout(snapButtonPanel, BoxLayout.Y_AXIS));
        snapPanel.add(snapButtonPanel);
        // Glue takes up the spare width, so the snap buttons stay at the left.
        snapPanel.add(Box.createGlue());
        
        snapGroup = new GrButtonGroup();
        createRadioButton(Res.get(CLSID, 7), snapGroup, snapButtonPanel, 0);
        createRadioButton(Res.get(CLSID, 8), snapGroup, snapButtonPanel, 1);
        createRadioButton(Res.get(CLSID, 9), snapGroup, snapButtonPanel, 2);
        
        validate();
    }
    
    /**
     * Registers the button in the group under the given value, adds it to the parent and returns
     * it; callers keep only the size buttons.
     */
    private JRadioButton createRadioButton(String text, GrButtonGroup group, JComponent parent, int value) {
        JRadioButton rb = new JRadioButton(text);
        group.add(rb, value);
        parent.add(rb);
        return rb;
    }
    
    /**
     * Snap is read from the group value, and the size from the number field even when the standard
     * button is chosen.
     */
    public GridSpec getValue() {
        GridSpec spec = new GridSpec();
        spec.setStandard(standardGridControl.isSelected());
        spec.setGridSize(gridSizeControl.getValue());
        spec.setSnap(snapGroup.getValue());
        spec.setVisible(showGridControl.isSelected());
        return spec;
    }

    /**
     * Private no-argument helper, separate from JComponent.setEnabled(boolean); it enables the
     * size field only while custom size is selected.
     */
    private void setEnabled() {
        gridSizeControl.setEnabled(customGridControl.isSelected());
    }

    /**
     * A non-GridSpec argument fails the cast with ClassCastException. grid is assigned first
     * because the control setters below can fire listeners that write into it. For example, a
     * standard spec sets the group to 1, and setEnabled then disables the size field.
     */
    public void setObject(Object object) {
        grid = (GridSpec)object;
        
        showGridControl.setSelected(grid.isVisible());
        sizeGroup.setValue(grid.isStandard() ? 1 : 0);
        // Only the width of the grid size is shown in the field.
        gridSizeControl.setValue(grid.getGridSize().width);
        snapGroup.setValue(grid.getSnap());
        
        setEnabled();
    }
    
    private class ShowListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            grid.setVisible(showGridControl.isSelected());
        }
    }

    /**
     * This listener is invoked every time the user changes
     * the grid size type.  In this case if the type changes we
     * have to update the grid object.
     */
    private class SizeTypeListener implements GrButtonGroup.Listener {
        public void valueChanged(GrButtonGroup group, int newValue) {
            // Reads the button state instead of newValue, so 1 maps to true and 0 to false.
            grid.setStandard(standardGridControl.isSelected());
            setEnabled();
        }
    }

    /**
     * This listener is invoked every time the user changes
     * the grid size value.
     */
    private class SizeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            grid.setGridSize(gridSizeControl.getValue());
        }
    }
}
