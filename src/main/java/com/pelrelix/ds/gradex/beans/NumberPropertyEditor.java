/*
 * Base class for number property editors that tracks the display radix and supplies
 * NumberCustomEditor as the custom editor.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;

import java.awt.Component;
import java.beans.PropertyDescriptor;

public abstract class NumberPropertyEditor extends ExtendedPropertyEditorSupport implements INumberPropertyEditor
{
	private Integer radix = null; // when set, takes precedence over the property descriptor's radix

	public NumberPropertyEditor()
	{
		super();
	}

	/**
	 * Checks the explicit override first, then a DefaultRadixProvider descriptor, then falls back
	 * to 10; for example, after setRadix(16) this returns 16, and after setRadix(0) with a plain
	 * descriptor it returns 10.
	 */
	public int getRadix()
	{
		if (this.radix != null)
		{
			return this.radix.intValue();
		}
		PropertyDescriptor pd = this.getPropertyDescriptor();
		if (pd instanceof DefaultRadixProvider)
		{
			return ((DefaultRadixProvider) pd).getRadix();
		}
		return 10;
	}

	public void setRadix(int radix)
	{
		// A radix of zero clears the override instead of storing it.
		this.radix = radix == 0 ? null : new Integer(radix);
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		return new NumberCustomEditor(this);
	}

}
