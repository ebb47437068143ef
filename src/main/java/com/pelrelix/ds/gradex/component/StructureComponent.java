package com.pelrelix.ds.gradex.component;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A component made of other atoms (for example, the roles of an entitlement policy file).
 */
public class StructureComponent extends ContainerAtom implements ComponentModel {
	/**
	 * The tag under which a structure component is written and read.
	 */
	public static final String XML_TAG = "STRUCTURE-COMPONENT";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}
}
