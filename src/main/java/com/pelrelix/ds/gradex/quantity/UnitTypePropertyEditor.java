/*
 * Property editor for a UnitType value, edited through a UnitTypeCustomEditor whose quantity type
 * box drives its unit type box. Picking a quantity type reloads the unit list and selects that
 * type's preferred unit; picking a unit stores it as the value. The updateEnabled flag keeps units
 * from being stored while the boxes are being refilled or resynchronised.
 */
package com.pelrelix.ds.gradex.quantity;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.UnitType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class UnitTypePropertyEditor extends PropertyEditorSupport
{
	private final UnitTypeCustomEditor     editor                = 
		new UnitTypeCustomEditor();
	/**
	 * Lets the listeners call the outer editor's setStoredValue explicitly.
	 */
	private final UnitTypePropertyEditor       main                  = this;
	private final QuantitySelectionListener    quantitySelectionListener   = new QuantitySelectionListener();
	private final UnitSelectionListener        unitSelectionListener  = new UnitSelectionListener();
	/**
	 * Every quantity type from the quantity service. This array is the only source of the quantity
	 * box model.
	 */
	QuantityType[]                             choicePropertyItems   = Quantities.quantityTypes();	
	private boolean                            updateEnabled;
	
	public UnitTypePropertyEditor()
	{
		// The quantity list is fixed at construction, and the unit box is filled only when a
		// quantity type is selected.
		editor.quantityTypeComboBox.setModel(new DefaultComboBoxModel<>(
				choicePropertyItems));
		editor.quantityTypeComboBox.addActionListener(quantitySelectionListener);
		editor.unitTypeComboBox.addActionListener(unitSelectionListener);
	}

	public Component getCustomEditor()
	{
		// With only one quantity type and no value yet, its preferred unit type is stored as the value.
		if(getValue() == null && choicePropertyItems.length == 1) {
			// Example: with exactly one quantity type and a null value, opening the editor selects
			// that type's preferred unit and thereby stores it.
			setValue(choicePropertyItems[0].getPreferredUnitType());
		}
		return editor;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public void setValue(Object value)
	{
		UnitType unitType = (UnitType)value;
		if(editor != null) {
			// Cleared while the quantity box is set, because that selection can trigger
			// QuantitySelectionListener and refill the unit box.
			updateEnabled = false;
			editor.quantityTypeComboBox.setSelectedItem(
					unitType == null ? null : unitType.getQuantityType());
			updateEnabled = true;
			// Selecting the unit fires UnitSelectionListener, which stores it now that
			// updateEnabled is true. This is how setValue records the value.
			editor.unitTypeComboBox.setSelectedItem(unitType);
		} else {
			setStoredValue(value);
		}
	}
	
	private void setStoredValue(Object value) {
		// PropertyEditorSupport stores the value and notifies this editor's property change
		// listeners, without touching the combo boxes.
		super.setValue(value);
	}

	class QuantitySelectionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			QuantityType quantityType = (QuantityType)editor.quantityTypeComboBox
					.getSelectedItem();
			// A null selection, as from setValue(null), leaves the unit list unchanged.
			if (quantityType != null)
			{
				// Kept false so that swapping the unit model does not store an intermediate unit.
				updateEnabled = false;
				editor.unitTypeComboBox.setModel(new DefaultComboBoxModel<>(
						new Vector(quantityType.getUnitTypesAsVector())));
				updateEnabled = true;
				// Picking a quantity type makes its preferred unit the new value via setValue.
				setValue(quantityType.getPreferredUnitType());
			}
		}
	}

	class UnitSelectionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object value = editor.unitTypeComboBox.getSelectedItem();
			// Selections made while the boxes are being filled or resynchronised are ignored.
			if(updateEnabled) {
				main.setStoredValue(value);
			}
		}
	}
}
