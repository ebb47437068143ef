package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.bosch.gradex.swing.GrFontEditor;
import com.pelrelix.ds.awt.TextPointPropertyEditor;
import com.pelrelix.ds.beans.BeanInfoSupport;
import com.pelrelix.ds.gradex.beans.ColorPropertyDescriptor;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The properties of a text shape the property sheet edits: its text, its font (the program's font
 * editor for shapes), where it stands (point, alignment) and its colour.
 */
public class TextShapeBeanInfo extends BeanInfoSupport {

	@Override
	protected Class getBeanClass() {
		return TextShape.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return getBeanDescriptor("Text");
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// text gets null, so no custom editor is set for it. The colour uses its own
			// descriptor type.
			return new PropertyDescriptor[] { property("text", null), property("font", GrFontEditor.class),
					property("textLocation", TextPointPropertyEditor.class), new ColorPropertyDescriptor("textColourValue", beanClass) };
		} catch (IntrospectionException ex) {
			// An introspection failure becomes an unchecked CreateDescriptorsException, so this
			// method declares no checked exception.
			throw new CreateDescriptorsException(ex);
		}
	}
}
