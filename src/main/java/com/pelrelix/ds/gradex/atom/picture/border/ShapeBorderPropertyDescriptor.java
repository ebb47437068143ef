package com.pelrelix.ds.gradex.atom.picture.border;

import com.pelrelix.ds.awt.GrGraphics;
import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * Descriptor of the line style of a shape's border: solid, dashed or dotted.
 */
public class ShapeBorderPropertyDescriptor extends AbstractPropertyDescriptor {

	/**
	 * NAMES and BORDERS are parallel arrays: the name at index i labels the stroke at index i.
	 * Both must keep the same order and length.
	 */
	private static final String[] NAMES = { "Solid", "Dashed", "Dotted" };
	private static final Object[] BORDERS = { GrGraphics.STROKE_SOLID, GrGraphics.STROKE_DASHED, GrGraphics.STROKE_DOTTED };

	public ShapeBorderPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
		setPropertyEditorClass(ShapeBorderPropertyEditor.class);
	}

	public static String[] getBorderNames() {
		// Returns a copy, so callers cannot change the shared table.
		return NAMES.clone();
	}

	public static Object[] getBorders() {
		return BORDERS.clone();
	}
}
