/*
 * Models a text-table response parameter as a container of AuthoredDcxTextTableElement children.
 * The single current choice is stored in the nucleus. setSelectedItem writes the choice there,
 * pushes a boolean flag into each element child so the children mirror it, and then fires a
 * selectedItem property change. The value, the selected-items array and string assignment all go
 * through that same nucleus selection.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.value.list.EnumerationValue;
import com.pelrelix.ds.gradex.value.list.ListItem;

import java.util.Collection;

/**
 * This class implements the DcxTextTableResponseParameter as modeled in the legacy data.
 */
public class AuthoredDcxTextTableResponseParameter extends ContainerAtom implements EnumerationValue
{
	@Override
	public String getXmlTag()
	{
		return "AUTHORED-TABLE-RESPONSE";
	}

	/**
	 * @see com.pelrelix.ds.gradex.atom.ContainerAtom#getNucleus()
	 */
	@Override
	public AuthoredDcxTextTableResponseParameterNucleus getNucleus()
	{
		return (AuthoredDcxTextTableResponseParameterNucleus)super.getNucleus();
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.base.Interactor#createNucleus()
	 */
	@Override
	protected AuthoredDcxTextTableResponseParameterNucleus createNucleus()
	{
		return new AuthoredDcxTextTableResponseParameterNucleus();
	}

	@Override
	public ListItem getSelectedItem()
	{
		return (ListItem)getNucleus().getSelectedItem();
	}

	@Override
	public ListItem[] getSelectedItems()
	{
		// The array always has exactly one entry, which is null when nothing is selected.
		ListItem[] selected = new ListItem[1];
		selected[0] = getSelectedItem();
		return selected;
	}

	@Override
	public void setSelectedItem(ListItem item)
	{
		// The old selection is captured before the children change so the event can report the
		// previous item.
		Object old = getNucleus().setSelectedItem(item);
		Collection<AuthoredDcxTextTableElement> enumChildren = getChildren(AuthoredDcxTextTableElement.class);
		// A null item clears every child to undefined rather than setting them to false.
		if (item == null)
		{
			for (AuthoredDcxTextTableElement child : enumChildren)
			{
				child.clearValue();
			}
		}
		else
		{
			for (AuthoredDcxTextTableElement child : enumChildren)
			{
				// The matching child becomes true and every other child false; if no child equals
				// the item, all become false.
				child.setBooleanValue(child.equals(item));
			}
		}
		firePropertyChange("selectedItem", old, item);
	}
	
	@Override
	public boolean canBeUndefined()
	{
		return true;
	}

	/**
	 * This method returns the purely static enumerated states.
	 * @return the list of enumerated states.
	 */
	public ListItem[] getItems()
	{
		Collection<ListItem> l = getContents(ListItem.class);
		return l.toArray(new ListItem[l.size()]);
	}

	/**
	 * This method returns the purely static enumerated states.
	 * @return the list of enabled enumerated states.
	 */
	@Override
	public ListItem[] getEnabledItems()
	{
		Collection<ListItem> l = getEnabledContents(ListItem.class);
		return l.toArray(new ListItem[l.size()]);
	}

	@Override
	public Object getValue()
	{
		return getSelectedItem();
	}

	@Override
	public void setStringValue(String s)
	{
		// The string is looked up as a child identifier, and the found child becomes the
		// selection.
		setSelectedItem((ListItem)findChild(s));
	}
}
