package com.pelrelix.ds.gradex.property;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BaseIcon;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * An ComboBox based editor for choice properties. May be used either as default
 * property editor when no custom editor is necessary or as delegee from a custom editor.
 *
 */
@Deprecated
public class ChoiceCustomEditor extends JComboBox implements PropertyChangeListener
{
	private static final long serialVersionUID = 645394789313063254L;
	private PropertyEditor    editor;
	
	/**
	 * Wires the combo box to the editor: the model holds the offered values, the editor's current
	 * value is preselected, and later editor value changes come back through propertyChange.
	 */
	private void init(PropertyEditor editor, Object[] values)
	{
		this.editor = editor;
		setRenderer(new ChoiceRenderer());
		setModel(new DefaultComboBoxModel(values));
		// Runs before the listener is registered, so this initial selection does not echo back
		// through propertyChange.
		setSelectedItem(editor.getValue());
		editor.addPropertyChangeListener(this);
	}
	
	
	public ChoiceCustomEditor(PropertyEditor editor, Object[] values)
	{
		init(editor, values);
	}	
	
	public ChoiceCustomEditor(ChoicePropertyEditor editor)
	{
		// Assumes the editor's descriptor is a ChoicePropertyDescriptor; any other descriptor
		// fails here with a ClassCastException.
		ChoicePropertyDescriptor pd = (ChoicePropertyDescriptor) editor.getPropertyDescriptor();
		init(editor, pd.getChoiceValues());
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		// Keeps the combo box in step when the editor value is changed from outside.
		setSelectedItem(editor.getValue());
	}
	
	protected void selectedItemChanged()
	{
		super.selectedItemChanged();
		Object item = getSelectedItem();
		// Every selection change is pushed into the editor, including ones caused by
		// propertyChange, so the editor may be set again to the value it already holds.
		editor.setValue(item);
		// String concatenation turns a null selection into the tooltip "null" rather than failing.
		setToolTipText(item + "");
	}
	
	public void setSelectedItem(Object item)
	{
		super.setSelectedItem(item);
		setToolTipText(item + "");
	}
	
	private class ChoiceRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 7305007299240025068L;
		
		/*
		 * This method finds the image and text corresponding to the selected value and returns the label, set up
		 * to display the text and image.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Strings are shown as they are, other values by their localised name and icon, and
			// null as an empty cell.
			if (value instanceof String)
			{
				setText(value.toString());
				setIcon(null);
			}
			else if (value != null)
			{
				setText(Base.getName(value).getLocalisedString());
				setIcon(BaseIcon.getImageIcon(value, 1));
			}
			else
			{
				setText(null);
				setIcon(null);
			}
			return this;
		}
	}
}
