package com.pelrelix.ds.beans;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * Generic Boolean Property view. Assume it's a checkbox, and be done with it.
 * Listen to check box events and synch with editor.
 */
public class BooleanPropertyView extends AbstractPropertyView implements ItemListener,
	PropertyChangeListener, PropertyView {
	private static final long serialVersionUID = 1321202821727401877L;

	/**
     * Constructor for the BooleanPropertyView
     * 
     * @param anEditor The editor used by this view
     */
    public BooleanPropertyView(PropertyEditor anEditor) {
        super(anEditor);
        // Set up before the listener is added so the initial displayValue does not write back to
        // the editor.
        checkBox.setBorder(null);
        checkBox.setOpaque(false);
        add(checkBox, BorderLayout.BEFORE_LINE_BEGINS);
        readOnly = super.isReadOnly();
        displayValue();
        checkBox.addItemListener(this);
        editor.addPropertyChangeListener(this);
    }
    
    protected void displayValue() {
		checkBox.setForeground(PropertyViewUtilities.getForeground(this, editor));
		checkBox.setEnabled(!isReadOnly());
		checkBox.setSelected(getBooleanValue());
	}

    /** check box changed */
	@Override
	public void itemStateChanged(ItemEvent evt) {
		// update value on change
		try {
			boolean selected = evt.getStateChange() == ItemEvent.SELECTED; 
			// Skips the write when the box already matches the value, which stops the
			// editor-to-checkbox refresh from echoing back as a set.
			if (selected != getBooleanValue())
				editor.setValue(Boolean.valueOf(selected));
		} catch (Throwable t) {
			// Any failure from the setter, including runtime errors, is reported in a dialog
			// instead of escaping the Swing event.
			showPropertyError(t);
		}
	}

	/** value from bean set    */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Editor changes may come from a worker thread; the checkbox is only touched on the event
		// thread.
		if(SwingUtilities.isEventDispatchThread())
			displayValue();
		else
			SwingUtilities.invokeLater(this::displayValue);
	}

    private boolean getBooleanValue() {
	    Boolean b = (Boolean) editor.getValue(); 
	    // A null value shows as unchecked.
	    if (b != null && b.booleanValue())
	        return true;
	    return false;
	}

    private final JCheckBox checkBox = new JCheckBox();

    /////////////////////////////////////////////////////////////////////
    // Overridden from AbstractPropertyView: the check box is disabled
    // when set read only and the display is refreshed.
    /////////////////////////////////////////////////////////////////////
    @Override
    public boolean isReadOnly() {
        return readOnly;
    }
 
    /**
     * This field shadows the base class flag; it takes the read-only state computed in the base
     * constructor and then follows setReadOnly.
     */
    private boolean readOnly;
    @Override
    public void setReadOnly(boolean value) {
        readOnly = value;
        // Refresh so the checkbox enable state follows the new setting at once.
        displayValue();
    }
}
