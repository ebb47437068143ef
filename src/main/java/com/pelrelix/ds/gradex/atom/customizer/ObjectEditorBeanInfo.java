/*
 * Supplies bean metadata for ObjectEditor: the inherited descriptors plus a hidden "url" property,
 * with its display name and description taken from resources. Because the property is hidden,
 * ObjectEditor.hasProperties ignores it. Introspection failures are logged and rethrown as
 * CreateDescriptorsException.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BeanInfoSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ObjectEditorBeanInfo extends BeanInfoSupport {
    private static final int CLSID = 448;

    protected Class getBeanClass() {
        return ObjectEditor.class;
    }

    /**
     * The PropertyDescriptor(String, Class) constructor binds this to the bean class's getUrl and
     * setUrl accessors and throws IntrospectionException if they are missing.
     */
    public static class UrlDescriptor extends PropertyDescriptor {
        UrlDescriptor(Class beanClass) throws IntrospectionException {
            super(ObjectEditor.PROPERTY_URL, beanClass);
            setDisplayName(Res.get(CLSID, 1));
            setShortDescription(Res.get(CLSID, 2));
            setHidden(true);
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            return addPropertyDescriptors(
                    super.getPropertyDescriptors(),
                    new PropertyDescriptor[]{
                            new UrlDescriptor(beanClass),
                    });
        } catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0037", ex, ex);
            throw new CreateDescriptorsException(ex);
        }
    }
}
