package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * The folder of a message that holds its arguments: the n-th enabled child is argument {n}.
 */
public class MessageArguments extends ContainerAtom
{
	/**
	 * Tag of the arguments folder in the model XML.
	 */
	public static final String XML_TAG = "MESSAGE-ARGUMENTS";

	public String getXmlTag()
	{
		return XML_TAG;
	}
}
