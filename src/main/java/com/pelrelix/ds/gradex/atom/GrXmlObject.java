package com.pelrelix.ds.gradex.atom;

/**
 * A general container atom of a model (a folder of other atoms).
 */
public class GrXmlObject extends ContainerAtom
{
	public static final String XML_TAG = "XML-OBJECT";

	protected Nucleus createNucleus()
	{
		return new GrXmlObjectNucleus();
	}

	public String getXmlTag()
	{
		// This tag, not the class's simple name, names the element in model files.
		return XML_TAG;
	}
}
