package com.pelrelix.ds.gradex.atom.picture;

/**
 * A shape of a picture. The selection is a mask of the shape's handles that are selected (0 = not
 * selected, -1 = all); the second selection marks handles for a secondary operation.
 */
public interface Shape {

	/** The merge order of a tool that is kept off the drawing tool bar. */
	Integer NOT_ON_TOOLBAR = Integer.valueOf(-1);

	int getSelection();

	void setSelection(int mask);

	int getSecondSelection();

	/**
	 * The setter's name differs from getSecondSelection, so bean introspection does not pair them
	 * as one read-write property.
	 */
	void setSecondSelected(int mask);

	boolean isSelected();

	boolean isVisible();

	void setVisible(boolean visible);

	/** True when the shape holds other shapes (and can be opened). */
	boolean isContainer();

	/** The tool tip the author gave the shape; null when none. */
	String getAuthoredToolTip();

	/** The tool tip shown when the author gave none. */
	String getToolTip();
}
