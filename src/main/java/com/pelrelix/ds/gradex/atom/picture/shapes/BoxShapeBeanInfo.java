package com.pelrelix.ds.gradex.atom.picture.shapes;

import com.pelrelix.ds.beans.BeanInfoSupport;
import com.pelrelix.ds.gradex.atom.picture.border.ShapeBorderPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ColorPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntPropertyEditor;
import com.pelrelix.ds.gradex.beans.PositiveIntPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The properties of a box the property sheet edits: position, size (positive), line width
 * (positive), line style (a choice) and colours.
 */
public class BoxShapeBeanInfo extends BeanInfoSupport {

	@Override
	protected Class getBeanClass() {
		return BoxShape.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		// The bean name is a fixed string, not a resource lookup.
		return getBeanDescriptor("Box");
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each name must resolve to accessors on BoxShape, or introspection throws and no
			// descriptors are returned. x and y may be negative. w, h and lineWidth get the
			// positive-only editor.
			return new PropertyDescriptor[] { property("x", IntPropertyEditor.class), property("y", IntPropertyEditor.class),
					property("w", PositiveIntPropertyEditor.class), property("h", PositiveIntPropertyEditor.class),
					property("lineWidth", PositiveIntPropertyEditor.class),
					new ShapeBorderPropertyDescriptor("strokeStyle", beanClass), new ColorPropertyDescriptor("strokeColourValue", beanClass),
					new ColorPropertyDescriptor("fillColourValue", beanClass) };
		} catch (IntrospectionException ex) {
			// Rethrown unchecked because getPropertyDescriptors cannot declare
			// IntrospectionException. Unlike the picture customizer's BeanInfo, nothing is logged
			// here.
			throw new CreateDescriptorsException(ex);
		}
	}
}
