package com.pelrelix.ds.gradex.atom.variant;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A container whose children are variants of one thing (for example the message variants of a
 * text); one of them is chosen when the model runs.
 */
public class Selector extends ContainerAtom
{
	/**
	 * The tag under which selectors are saved. The children are handled by ContainerAtom.
	 */
	public static final String XML_TAG = "SELECTOR";

	public String getXmlTag()
	{
		return XML_TAG;
	}
}
