package com.pelrelix.ds.gradex.atom;

/**
 * An atom that stands for another (its target, usually a reference): Base.getInstanceOf and the
 * container's content queries see through it to the target.
 */
public class GrShortcut extends GrAtom
{
	public static final String XML_TAG = "SHORTCUT";
	public static final String PROPERTY_TARGET = "target";

	public static GrShortcut create()
	{
		return new GrShortcut();
	}

	protected Nucleus createNucleus()
	{
		return new GrShortcutNucleus();
	}

	public String getXmlTag()
	{
		return XML_TAG;
	}

	/** The target as stored: an atom or a reference to one. */
	public Object getTargetValue()
	{
		// Relies on createNucleus answering a GrShortcutNucleus; a nucleus of another type given
		// through setNucleus throws ClassCastException.
		return ((GrShortcutNucleus) getNucleus()).getTarget();
	}

	public void setTargetValue(Object target)
	{
		Object old = ((GrShortcutNucleus) getNucleus()).setTarget(target);
		firePropertyChange(PROPERTY_TARGET, old, target);
	}

	/** The resolved target, or null if it cannot be found. */
	public Object getTarget()
	{
		// Any target type is accepted; resolution failures give null, never an exception.
		return getRefObject(getTargetValue(), Object.class);
	}
}
