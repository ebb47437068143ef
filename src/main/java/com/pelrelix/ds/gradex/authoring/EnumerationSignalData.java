package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.gradex.value.list.EnumerationValue;
import com.pelrelix.ds.gradex.value.list.ListItem;

import java.util.Collection;

/**
 * The signal data of an enumeration: the index of the selected item on a scale of the enabled
 * items.
 */
public class EnumerationSignalData extends AbstractSignalData {

	private final ListItem[] items;

	public EnumerationSignalData(EnumerationValue value, Collection<QuantityTest> targets) {
		valueType = VALUE_TYPE_SCALE;
		ListItem[] enabled = value.getEnabledItems();
		items = enabled != null ? enabled : new ListItem[0];
		ListItem selected = value.getSelectedItem();
		nominalText = selected != null ? text(selected) : "";
		// Matched by reference, not equality. If nothing matches (no selection, or a disabled
		// selected item), nominal keeps the value it already held. With duplicates, the last index
		// wins.
		for (int i = 0; i < items.length; i++) {
			if (items[i] == selected) {
				nominal = i;
			}
		}
		minRange = 0;
		// At least 1, so an empty or one-item list still spans a non-zero range. For example, 4
		// items give 0..3.
		maxRange = Math.max(1, items.length - 1);
		minimum = nominal;
		maximum = nominal;
		this.targets = toSignalTargets(targets);
	}

	private static String text(ListItem item) {
		return item.toString();
	}

	@Override
	public ScaleItem[] getScaleItems(boolean targetsOnly) {
		if (targetsOnly) {
			return super.getScaleItems(true);
		}
		ScaleItem[] s = new ScaleItem[items.length];
		for (int i = 0; i < items.length; i++) {
			// Positions spread evenly over 0..1. With 3 items they are 0, 0.5 and 1; a single item
			// sits at 0.
			s[i] = new ScaleItem(items.length > 1 ? (double) i / (items.length - 1) : 0, text(items[i]), false);
		}
		return s;
	}
}
