/*
 * A panel that edits one property of one object inside an assistant. A read-only wrapped text
 * spans the top. Below it, a two-column grid pairs labels with values: the property's editor view,
 * its short description when that differs from the display name, its type, and, for
 * AbstractPropertyDescriptor, its mandatory text. The panel listens to the property editor and
 * writes each new value straight back to the object, showing a dialog if that fails. dispose
 * detaches the listener and disposes the editor and its view.
 */
package com.pelrelix.ds.gradex.atom.assistant;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.beans.ExtraPropertyUtilities;
import com.pelrelix.ds.beans.PropertyUtilities;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.swing.GrOptionPane;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * An assistant step to edit an individual property.
 */
public class PropertyStep extends JPanel
    implements PropertyChangeListener, Disposable
{

    private static final long serialVersionUID = 6830444123285306937L;
    private static final int CLSID = 6329;

    private static final String SEPARATOR = " :";

    private static final int SPACE = 6;

    /**
     * The object being edited.
     */
    private final Object object;

    /**
     * The property being edited.
     */
    private final PropertyDescriptor pd;

    private PropertyEditor editor;
    private Component propertyView;

    public PropertyStep(Object object, PropertyDescriptor pd,
                        String assistantText)
    {
        this.object = object;
        this.pd = pd;
        GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);
        // The label column starts at column 0 spanning both columns for the header text, then is
        // narrowed to one column for the rows below.
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 0;
        labelConstraints.gridwidth = 2;
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new Insets(SPACE, SPACE, SPACE, SPACE);
        // The value column sits in column 1, takes the rest of the row and receives all the extra
        // horizontal space.
        GridBagConstraints viewConstraints = new GridBagConstraints();
        viewConstraints.gridx = 1;
        viewConstraints.anchor = GridBagConstraints.NORTHWEST;
        viewConstraints.fill = GridBagConstraints.HORIZONTAL;
        viewConstraints.gridwidth = GridBagConstraints.REMAINDER;
        viewConstraints.weightx = 1;
        viewConstraints.insets = new Insets(SPACE, SPACE, SPACE, SPACE);
        setBorder(BorderFactory.createEmptyBorder(SPACE, SPACE, 0, SPACE));
        TextBox textBox = new TextBox(assistantText);
        add(textBox, labelConstraints);
        // After the header both columns move down together, so row 1 pairs the display name with
        // the editor view.
        labelConstraints.gridy++;
        labelConstraints.gridwidth = 1;
        viewConstraints.gridy = labelConstraints.gridy;
        // If getting the editor or reading the property fails, the exception message takes the
        // view's place, and editor or propertyView may stay null; dispose checks editor for null.
        try {
            add(new JLabel(pd.getDisplayName()), labelConstraints);
            labelConstraints.gridy++;
            editor = ExtraPropertyUtilities.getPropertyEditor(object, pd);
            editor.setValue(PropertyUtilities.getProperty(object, pd));
            // The listener is added after the initial setValue, so loading the current value does
            // not trigger propertyChange and write it back to the object.
            editor.addPropertyChangeListener(this);
            propertyView = ExtraPropertyUtilities.getPropertyView(pd, editor);
            add(propertyView, viewConstraints);
        } catch (Exception e) {
            add(new JLabel(e.getMessage()), viewConstraints);
        }
        viewConstraints.gridy++;
        String desc = pd.getShortDescription();
        // The description row is added only when it says more than the display name does.
        if (!desc.equals(pd.getDisplayName())) {
            add(new JLabel(Res.get(CLSID, 0) + SEPARATOR), labelConstraints);
            labelConstraints.gridy++;
            add(new TextBox(desc), viewConstraints);
            viewConstraints.gridy++;
        }
        add(new JLabel(Res.get(CLSID, 1) + SEPARATOR), labelConstraints);
        labelConstraints.gridy++;
        Class type = pd.getPropertyType();
        // For an ObjectPropertyDescriptor, the type row shows the referenced class rather than the
        // declared property type.
        if ((Object)pd instanceof ObjectPropertyDescriptor) {
            type = ((ObjectPropertyDescriptor)(Object)pd).getReferenceClass();
        }
        add(new JLabel(BeanUtilities.getDisplayName(type)),
            viewConstraints);
        viewConstraints.gridy++;
        if (pd instanceof AbstractPropertyDescriptor) {
            AbstractPropertyDescriptor apd = (AbstractPropertyDescriptor)pd;
            // The last row takes the remaining height and all the vertical weight, so extra space
            // collects below it and the rows above stay at the top.
            labelConstraints.gridheight = GridBagConstraints.REMAINDER;
            labelConstraints.weighty = 1;
            add(new JLabel(Res.get(CLSID, 2) + SEPARATOR), labelConstraints);
            labelConstraints.gridy++;
            viewConstraints.gridheight = GridBagConstraints.REMAINDER;
            add(new JLabel(apd.getMandatoryText(object)), viewConstraints);
            viewConstraints.gridy++;
        }
    }

    public void dispose()
    {
        if (editor != null) {
            editor.removePropertyChangeListener(this);
            Base.dispose(editor);
        }
        Base.dispose(propertyView);
    }

    /**
     * Every editor change is written to the object at once. On failure, a dialog titled with the
     * property name shows the exception text, and the editor's value is not reset.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        try {
            PropertyUtilities.setProperty(object, pd, editor.getValue());
        } catch (Exception e) {
            GrOptionPane pane = new GrOptionPane(this,
                                                     e.toString(),
                                                     pd.getDisplayName(),
                                                     0);
            pane.showDlg();
        }
    }

    /**
     * A read-only text area styled like a label, transparent and in the label font, so long text
     * wraps at word boundaries.
     */
    private class TextBox extends JTextArea 
    {
         private static final long serialVersionUID = -338859201076409636L;

        private TextBox(String text)
        {
            super(text);
            setEditable(false);
            setLineWrap(true);
            setWrapStyleWord(true);
            setOpaque(false);
            setFont(UIManager.getFont("Label.font"));
        }
    }

}
