package com.pelrelix.ds.gradex.atom;

import java.awt.Image;

/**
 * A folder atom that groups other atoms.
 */
public class AbstractFolder extends ContainerAtom
{
	/** The icon of an open folder, when the program has one. */
	public static Image expandedIcon;
}
