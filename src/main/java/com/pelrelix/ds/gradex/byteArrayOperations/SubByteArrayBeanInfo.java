/*
 * Describes SubByteArray to the bean framework: a display name, the GROUP_TACTIC_TOOL group, and
 * three property descriptors for begin index, length and original array, added after the inherited
 * ones. Each descriptor takes its display name and short description from Res under CLSID 1756 and
 * is marked preferred.
 */
package com.pelrelix.ds.gradex.byteArrayOperations;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.ByteArrayObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SubByteArrayBeanInfo extends GrAtomBeanInfo {
    private static final int CLSID = 1756;

    @SuppressWarnings("unchecked")
    protected Class getBeanClass() {
        return SubByteArray.class;
    }

    @SuppressWarnings("serial")
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
        bd.setValue("BeanGroup1", GROUP_TACTIC_TOOL);
        return bd;
    }

    @SuppressWarnings("unchecked")
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // If any descriptor cannot be built, the exception is logged and null is returned
            // rather than an empty array, so callers must be ready for null.
            return addPropertyDescriptors(
                super.getPropertyDescriptors(),
                new PropertyDescriptor[] {
                        new BeginIndexDescriptor(beanClass),
                        new LengthDescriptor(beanClass),
                        new OrginalArrayDescriptor(beanClass)});
        } catch (IntrospectionException is) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0008", is, is);
            return null;
        }

    }

    /**
     * Uses the integer-object descriptor so the value stays an Object, matching the Object-typed
     * getter and setter on SubByteArray.
     */
    public static class BeginIndexDescriptor extends IntegerObjectPropertyDescriptor {
        @SuppressWarnings("unchecked")
        BeginIndexDescriptor(Class beanClass) throws IntrospectionException {
            super(SubByteArray.PROPERTY_BEGIN_INDEX,beanClass);
            setDisplayName(Res.get(CLSID,3));
            setShortDescription(Res.get(CLSID,4));
            setPreferred(true);
            setMandatory(2);
        }
    }

    /**
     * Describes the property named length, which SubByteArray reads through getLengthAsInt; a
     * value below 1 there means copy to the end.
     */
    public static class LengthDescriptor extends IntegerObjectPropertyDescriptor {
        @SuppressWarnings("unchecked")
        LengthDescriptor(Class beanClass) throws IntrospectionException {
            super(SubByteArray.PROPERTY_END_INDEX,beanClass);
            setDisplayName(Res.get(CLSID, 5));
            setShortDescription(Res.get(CLSID, 6));
            setPreferred(true);
            setMandatory(2);
        }
    }

    /**
     * Describes orginalArray as a byte-array object property, the source that SubByteArray slices.
     */
    public static class OrginalArrayDescriptor extends ByteArrayObjectPropertyDescriptor {
        @SuppressWarnings("unchecked")
        OrginalArrayDescriptor(Class beanClass) throws IntrospectionException {
            super(SubByteArray.PROPERTY_ORGINAL_STRING, beanClass);
            setDisplayName(Res.get(CLSID, 7));
            setShortDescription(Res.get(CLSID, 8));
            setPreferred(true);
            setMandatory(0);
        }
    }

}
