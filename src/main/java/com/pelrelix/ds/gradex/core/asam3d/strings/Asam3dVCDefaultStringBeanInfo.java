package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dBeanInfoSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean description for default strings, adding the part number, part version and combined key
 * properties to the inherited ones.
 */
public class Asam3dVCDefaultStringBeanInfo extends Asam3dVCStringBaseBeanInfo {

    /**
     * Resource class id; every display text in this class is looked up with it and one of the RES_
     * ids below.
     */
    private static final int CLSID = 7216;

    private static final int RES_BD = 1;

    /**
     * @see Asam3dVCDefaultString#PROPERTY_PART_NUMBER
     */
    private static final int RES_PARTNUMBER = 2;

    /**
     * @see Asam3dVCDefaultString#PROPERTY_PART_VERSION
     */
    private static final int RES_PARTVERSION = 3;

    /**
     * @see Asam3dVCDefaultString#PROPERTY_HEX_VALUE
     */
    private static final int RES_HEXVALUE = 4;

    /**
     * @see Asam3dVCDefaultString#PROPERTY_PART_NUMBER_VERSION
     */
    private static final int RES_PARTNUMBERVERSION = 5;

    /**
     * {@inheritDoc}
     */
    protected Class<?> getBeanClass() {
        return Asam3dVCDefaultString.class;
    }

    /**
     * {@inheritDoc}
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BD));
        // Groups the bean with the insertable types.
        bd.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);
        // Shown explicitly, whatever the inherited descriptor sets.
        bd.setHidden(false);
        return bd;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Appends to the base descriptors (hex value, name, description) rather than replacing
            // them.
            return addPropertyDescriptors(
                    super.getPropertyDescriptors(),
                            new PropertyDescriptor[] {
                                    new PartNumberVersionDescriptor(beanClass,
                                            Asam3dVCDefaultString.PROPERTY_PART_NUMBER,
                                            "getPartNumber",
                                            RES_PARTNUMBER), //$NON-NLS-1$
                                    new PartNumberVersionDescriptor(beanClass,
                                            Asam3dVCDefaultString.PROPERTY_PART_VERSION,
                                            "getPartVersion",
                                            RES_PARTVERSION), //$NON-NLS-1$
                                            new PartNumberVersionDescriptor(beanClass,
                                                    Asam3dVCDefaultString.PROPERTY_PART_NUMBER_VERSION,
                                                    "getPartNumberVersion",
                                                    RES_PARTNUMBERVERSION), //$NON-NLS-1$
                                                    });
        } catch (IntrospectionException e) {
            // A failed introspection is logged and yields no properties at all, including the
            // inherited ones.
            ApplicationLogger.getLogger(getClass())
            .error("XENTRY.ASAM3DGALCORE.0049", e, e);
            return new PropertyDescriptor[0];
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PropertyDescriptor createHexValuePropertyDescriptor()
            throws IntrospectionException {
        // Called from the base bean info while it builds its list, so this descriptor comes before
        // the part number ones.
        return new HexValueDescriptor(getBeanClass());
    }

    /**
     * Descriptor for the <code>hexValue</code> property.
     */
    public static class HexValueDescriptor extends ByteArrayPropertyDescriptor {

        /**
         * Constructor: Property descriptor for the <code>hexValue</code> property.
         *
         * @param beanClass   the bean class that holds the property
         * @throws IntrospectionException   if an exception occurs during
         *                                  introspection
         */
        HexValueDescriptor(Class<?> beanClass) throws IntrospectionException {
            // Read-only property: only a getter is given, no setter.
            super(Asam3dVCDefaultString.PROPERTY_HEX_VALUE, (Class) beanClass, "getHexValue", null);
            // Same storage type as the part number descriptors.
            setStorageType(2);
            setDisplayName(Res.get(CLSID, RES_HEXVALUE));
        }
    }

    /**
     * Descriptor for the <code>partNumber</code>, <code>partVersion</code>
     * and <code>partNumberVersion</code> properties.
     */
    public static class PartNumberVersionDescriptor extends StringPropertyDescriptor {

        /**
         * Constructor: Property descriptor for the part number, part version and
         * part number / version properties.
         *
         * @param beanClass the bean class that holds the property
         * @param property the name of the property.
         * @param getMethod the name of the property getter. 
         * @param resId the resource identifier for the property descriptor display name.
         * @throws IntrospectionException if an exception occurs during introspection.
         */
        PartNumberVersionDescriptor(
                Class<?> beanClass,
                String property,
                String getMethod,
                int resId) throws IntrospectionException {
            // Read-only: the setter name is null, so these values come only from the data record
            // key.
            super(property, (Class) beanClass, getMethod, null);
            setStorageType(2);
            setDisplayName(Res.get(CLSID, resId));
        }
    }
}
