/*
 * A borderless combo box that lets the user pick one of a property editor's tags. The tags are
 * fetched either at once or on a daemon work thread, as the property descriptor requests. The
 * items, the first display and the listeners are then installed on the event dispatch thread.
 * After that, a selection writes the chosen tag to the editor, and editor changes select the
 * matching tag. The custom UI and renderer paint backgrounds only while the combo box is opaque,
 * which setupComponent turns off for read-only views.
 */
package com.pelrelix.ds.beans;

import com.pelrelix.ds.gradex.base.WorkUtilities;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class SelectorPropertyView extends JComboBox<String> implements ItemListener, PropertyChangeListener,
        PropertyView {
    private static final long serialVersionUID = -5456200907000668990L;
    /**
     * Stays null until loadValue runs, which may happen on a background thread.
     */
    private String[] tags;
    private final transient PropertyEditor editor;
    private boolean readOnly;
    /**
     * Gates displayValue, so nothing is shown or styled before the tags are known.
     */
    private boolean loaded = false;

    /**
     * The UI is installed before any items exist, so the custom renderer is in place when loading
     * adds them.
     */
    public SelectorPropertyView(PropertyEditor editor) {
        setUI(new SelectorComboBoxUI());
        this.editor = editor;

        if (loadAsync(editor))
            WorkUtilities.runDaemon(this::loadValue, 2, null);
        else
            loadValue();
    }

    /**
     * Returns true only when an ExtendedPropertyEditor has an ExtendedPropertyDescriptor whose
     * loadInWorkThread is true.
     */
    private boolean loadAsync(PropertyEditor editor) {
        if (editor instanceof ExtendedPropertyEditor) {
            PropertyDescriptor pd = ((ExtendedPropertyEditor) editor).getPropertyDescriptor();
            if (pd instanceof ExtendedPropertyDescriptor && ((ExtendedPropertyDescriptor) pd).loadInWorkThread())
                return true;
            return false;
        }
        return false;
    }

    /**
     * getTags may run off the event dispatch thread, but the items, the display and the listeners
     * are added on it. The item listener is added after the items and the first selection, so
     * filling the box doesn't write a value back to the editor.
     */
    private void loadValue() {
        tags = editor.getTags();

        loaded = true;
        SwingUtilities.invokeLater(() -> {
            for (String tag : tags)
                addItem(tag);

            displayValue();
            addItemListener(this);
            editor.addPropertyChangeListener(this);
        });
    }

    /** Display last selection */
    private void displayValue() {
        // Calls made before loading finishes do nothing; the load itself calls this once the items
        // are in place.
        if (loaded) {
            PropertyViewUtilities.setupComponent(this, editor, this);
            String text = editor.getAsText();
            if (text != null)
                select(text);
        }
    }

    /** Selection changed */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        if (getSelectedIndex() >= tags.length)
            editor.setValue(null);
        else {
            String s = (String) getSelectedItem();
            if (!s.equals(editor.getAsText()))
                editor.setAsText(s);
        }
    }

    /** Property change notification */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        displayValue();
    }

    /** Display the specified tag as the selected item */
    private void select(String text) {
        if (text == null || tags == null)
            return;

        for (int i = 0; i < tags.length; i++)
            if (text.equals(tags[i])) {
                setSelectedItem(text);

                return;
            }
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        displayValue();
    }

    /**
     * The border is removed before the superclass installs the UI. The current-value background is
     * painted only for opaque combo boxes, so read-only views show their parent's background.
     */
    private static class SelectorComboBoxUI extends BasicComboBoxUI {
        @Override
        public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
            if (comboBox.isOpaque())
                super.paintCurrentValueBackground(g, bounds, hasFocus);
        }

        @Override
        protected ListCellRenderer<Object> createRenderer() {
            return new MyCellRenderer(comboBox);
        }

        @Override
        public void installUI(JComponent c) {
            c.setBorder(null);
            super.installUI(c);
        };
    }

    /**
     * List cells copy the combo box's opacity, so they match the painted current value.
     */
    private static class MyCellRenderer extends BasicComboBoxRenderer {
        private static final long serialVersionUID = -6282798177147792747L;
        private final JComboBox<Object> comboBox;

        private MyCellRenderer(JComboBox<Object> comboBox) {
            this.comboBox = comboBox;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JComponent c = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            c.setOpaque(comboBox.isOpaque());
            return c;
        }
    }

    @Override
    public void addAncestorListener(AncestorListener listener) {
        // ancestor listeners are deliberately ignored
    }

    /**
     * With no prototype set, the longest item decides the preferred width. This still works before
     * an async load has added the items, because getLongestString falls back to the tags.
     */
    @Override
    public String getPrototypeDisplayValue() {
        String prototype = super.getPrototypeDisplayValue();
        if (prototype == null)
            prototype = getLongestString();

        return prototype;
    }

    /**
     * Model items are checked first, and the tags only when the model is empty. A strict "<" keeps
     * the earliest of equally long strings. For example, {"On","Off","Auto"} gives "Auto", and
     * with neither items nor tags the result is null.
     */
    private String getLongestString() {
        ComboBoxModel<String> model = getModel();
        int modelSize = model.getSize();
        String longest = null;

        if (modelSize > 0) {
            longest = model.getElementAt(0);
            for (int i = 1; i < modelSize; i++)
                if (longest.length() < model.getElementAt(i).length())
                    longest = model.getElementAt(i);
        } else {
            if (tags != null) {
                for (String tag : tags)
                    if (longest == null)
                        longest = tag;
                    else if (longest.length() < tag.length())
                        longest = tag;
            }
        }
        return longest;
    }
}
