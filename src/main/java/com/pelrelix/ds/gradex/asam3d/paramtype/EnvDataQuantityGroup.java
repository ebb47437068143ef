package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;

/**
 * An authored group of environment data in an EnvDataTemplateFolder: it references the parameters of
 * the environment data that hold the value at the first and at the last occurrence of the DTC.
 */
public class EnvDataQuantityGroup extends ContainerAtom implements EnvDataQuantitySource
{
	public static final String XML_TAG = "ENV-DATA-QUANTITY-GROUP";
	public static final String PROPERTY_FIRST = "first";
	public static final String PROPERTY_LAST = "last";
	public static final String PROPERTY_PRINTOUT = "printout";

	public String getXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new EnvDataQuantityGroupNucleus();
	}

	public EnvDataQuantityGroupNucleus getNucleus()
	{
		return (EnvDataQuantityGroupNucleus) super.getNucleus();
	}

	/** The reference to the quantity of the first occurrence. */
	public Object getFirst()
	{
		return getNucleus().getFirst();
	}

	public void setFirst(Object first)
	{
		// The nucleus returns the previous reference, so the event carries the real old and new
		// values.
		firePropertyChange(PROPERTY_FIRST, getNucleus().setFirst(first), first);
	}

	/** The reference to the quantity of the last occurrence. */
	public Object getLast()
	{
		return getNucleus().getLast();
	}

	public void setLast(Object last)
	{
		firePropertyChange(PROPERTY_LAST, getNucleus().setLast(last), last);
	}

	public QuantityValueObject getFirstAsQuantityValueObject()
	{
		// Resolves the stored reference to its quantity, while getFirst keeps the raw reference.
		// The same holds for the last occurrence.
		return getRefObject(getFirst(), QuantityValueObject.class);
	}

	public QuantityValueObject getLastAsQuantityValueObject()
	{
		return getRefObject(getLast(), QuantityValueObject.class);
	}

	public boolean getPrintout()
	{
		return getNucleus().getPrintout();
	}

	public void setPrintout(boolean printout)
	{
		// The old flag comes from the nucleus setter, just as with the references.
		firePropertyChange(PROPERTY_PRINTOUT, getNucleus().setPrintout(printout), printout);
	}
}
