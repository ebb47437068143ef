package com.pelrelix.ds.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * This class manages the selection state of a set of buttons.  It uses
 * the javax.swing.ButtonGroup class to manage the state of the buttons.
 * This class also knows how to associate a button with a particular value.
 * This makes it easier for other code to associate a particular set of
 * operations to a particular button.
 * <br><br>
 * You can also specify a initial value in the constructor, before any buttons
 * have been added.  This will prevent any of the underlying buttons from
 * being initially selected only to have the button selected here changed
 * once a value has been added to the button.
 */
public class GrButtonGroup extends ButtonGroup implements ActionListener {

	private final String VALUE = "ButtonGroupValue";
	/**
	 * Integer.MAX_VALUE marks "no value"; a button whose value is MAX_VALUE cannot be told apart
	 * from an empty selection.
	 */
	private int m_value = Integer.MAX_VALUE;
	private Listener m_listener;
	
	/**
	 * This creates a GrButtonGroup object.
	 */
	public GrButtonGroup() {
	}
	
	/**
	 * This creates a GrButtonGroup object and sets 
	 * <br>
	 * @param initialValue the initial value
	 */
	public GrButtonGroup(int initialValue) {
		m_value = initialValue;
	}
	
	/**
	 * Callback from the JRadioButton.  Pass this back to the listener, if
	 *   it is set.
	 *   @param event the action event associated with the callback
  	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if(source instanceof JRadioButton) {
			JRadioButton b = (JRadioButton) source;
			// Only radio buttons registered through add(JRadioButton, int) carry a value; other
			// sources are ignored.
			Integer value = (Integer) b.getClientProperty(VALUE);
			if(value != null) {
				m_value = value.intValue();
				if(m_listener != null) {
					// The listener hears only about user actions, not about setValue or add.
					m_listener.valueChanged(this, m_value);
				}
			}
		}
	}
	
	/**
	 * This adds a specific radio button to the group and sets the value.
	 * @param b the radio button to add
   	 * @param value the value of the specific radio button 
	 */
	public void add(JRadioButton b, int value) {
		super.add(b);
		// The value is stored on the button itself, which is how actionPerformed and setValue find
		// it again.
		b.putClientProperty(VALUE, new Integer(value));
		b.addActionListener(this);
		// With an initial value set, each new button is selected or cleared as it joins, so the
		// matching button wins regardless of order added. Example: initial 3, buttons 1, 3, 5 give
		// only 3 selected.
		if(m_value != Integer.MAX_VALUE) {
			b.setSelected(value == m_value);
		}
	}
	
	/**
	 * This sets the listener that is notified of selection changes.  There 
	 *   is only one listener.  The existing listener will be 
	 *   removed/replaced, if one currently exists.
	 * @param l the change listener
	 */
	public void addValueChangedListener(Listener l) {
		m_listener = l;
	}
	
	/**
	 * This returns the current value.  If a button is selected, then
	 *   it returns its value, otherwise it return Integer.MAX_VALUE.        
	 * @return value
	 */
	public int getValue() {
		return m_value;
	}
	
	/**
	 * This allows the caller to set the button selected state based on a 
	 *   value.  
	 * @param   value the value of the button to select
	 */
	public void setValue(int value) {
		// The value is kept even if no button matches; the previous selection then stays on screen
		// and does not match getValue.
		m_value = value;
		Enumeration buttons = getElements();
		while(buttons.hasMoreElements()) {
			Object b = buttons.nextElement();
			if(b instanceof JRadioButton) {
				JRadioButton button = (JRadioButton) b;
				Integer bValue = (Integer) button.getClientProperty(VALUE);
				if((bValue != null) && (bValue.intValue() == value)) {
					button.setSelected(true);
					// The first matching button wins; the group keeps just one selected.
					break;
				}
			}
		}
	}

	/**
	 * This returns the selected button in this group.
	 * @return the selected button.  If no button is selected
	 *   null is returned.
	 */
	public AbstractButton getSelectedButton() {
		Enumeration buttons = getElements();
		while(buttons.hasMoreElements()) {
			AbstractButton b = (AbstractButton) buttons.nextElement();
			if(b.getModel() == getSelection()) {
				return b;
			}
		}
		return null;
	}
	
	public static interface Listener {
		public void valueChanged(GrButtonGroup group, int value);	
	}
	private static final long serialVersionUID = 2546081897423129481L;
}
