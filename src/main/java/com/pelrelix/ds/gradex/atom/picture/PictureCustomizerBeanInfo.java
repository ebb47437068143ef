/*
 * Supplies bean metadata for PictureCustomizer. It gives a localized bean name and the superclass
 * property descriptors, plus four more: canvas background colour, show origin, show inherited and
 * show disabled, each labelled from Res. A descriptor that cannot be built is logged and then
 * rethrown unchecked.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BeanInfoSupport;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditorBeanInfo;
import com.pelrelix.ds.gradex.beans.ColorPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for the PictureCustomizer object.
 */
public class PictureCustomizerBeanInfo extends ObjectEditorBeanInfo {
    /**
     * Res key for this class; indexes 1 to 8 hold the bean name and the property names and
     * descriptions.
     */
    private static final int CLSID = 452;

    protected Class getBeanClass() {
        return PictureCustomizer.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return getBeanDescriptor(Res.get(CLSID, 1));
    }

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// beanClass is inherited; the four new descriptors are appended to the list from the
			// superclass.
			return addPropertyDescriptors(
				super.getPropertyDescriptors(),
				new PropertyDescriptor[] {
					new PictureCustomizerBackgroundDescriptor(beanClass),
					new PictureCustomizerShowOriginDescriptor(beanClass),
					new PictureCustomizerShowInheritedDescriptor(beanClass),
					new PictureCustomizerShowDisabledDescriptor(beanClass),
				}
			);
		} catch (IntrospectionException ex) {
			ApplicationLogger.getLogger(PictureCustomizerBeanInfo.class).error("GRADEX.SWGDLYBASE.0046", ex, ex);
			// The method declares no checked exceptions, so the failure is wrapped in an unchecked
			// exception for the caller.
			throw new BeanInfoSupport.CreateDescriptorsException(ex);
		}
	}

    /**
     * The descriptor for the Picture Customizer canvas background property.
     */
    public static class PictureCustomizerBackgroundDescriptor extends ColorPropertyDescriptor {
        PictureCustomizerBackgroundDescriptor(Class beanClass) throws IntrospectionException {
            // PropertyDescriptor looks up is/get and set accessors for this name on the bean class
            // and throws IntrospectionException if they are absent.
            super("canvasBackground", beanClass);
			setDisplayName(Res.get(CLSID, 2));
        }
    }

    /**
     * The descriptor for the Picture Customizer "show origin" property.
     */
	public static class PictureCustomizerShowOriginDescriptor extends PropertyDescriptor {
		PictureCustomizerShowOriginDescriptor(Class beanClass) throws IntrospectionException {
			// Each name must match accessors on PictureCustomizer, or building the whole array
			// fails.
			super("showOrigin", beanClass);
			setDisplayName(Res.get(CLSID, 3));
			setShortDescription(Res.get(CLSID, 4));
		}
	}

    /**
     * The descriptor for the Picture Customizer "show inherited shapes" property.
     */
	public static class PictureCustomizerShowInheritedDescriptor extends PropertyDescriptor {
		PictureCustomizerShowInheritedDescriptor(Class beanClass) throws IntrospectionException {
			super("showInherited", beanClass);
			setDisplayName(Res.get(CLSID, 5));
			setShortDescription(Res.get(CLSID, 6));
		}
	}

    /**
     * The descriptor for the Picture Customizer "show disabled shapes" property.
     */
	public static class PictureCustomizerShowDisabledDescriptor extends PropertyDescriptor {
		PictureCustomizerShowDisabledDescriptor(Class beanClass) throws IntrospectionException {
			super("showDisabled", beanClass);
			setDisplayName(Res.get(CLSID, 7));
			setShortDescription(Res.get(CLSID, 8));
		}
	}
}
