/*
 * Describes DastiPictureImporter to the bean framework: its class, a descriptor placed in the
 * authoring group, and a property list that appends one import-counter descriptor to the list
 * inherited from ContainerAtomBeanInfo. All display text is looked up from resources under CLSID
 * by entry index, with entry 1 naming the bean and entries 3 and 4 labelling the counter.
 */
package com.pelrelix.ds.gradex.dasti;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.IntPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class of DastiPictureImporter. <br>
 */
@Deprecated
public class DastiPictureImporterBeanInfo extends ContainerAtomBeanInfo {

    private static final int CLSID = 1090;

    /**
     * Returns the bean class.
     * 
     * @return the bean class.
     */
    @Override
    protected Class getBeanClass() {
        return DastiPictureImporter.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
        bd.setValue("BeanGroup1", GROUP_AUTHORING); //$NON-NLS-1$

        return bd;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Inherited descriptors come first and the counter descriptor is added after them;
            // beanClass is the field inherited from the superclass.
            return addPropertyDescriptors(super.getPropertyDescriptors(),
                    new PropertyDescriptor[]{
                        new ImportCounterDescriptor(beanClass), });
        } catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass())
                    .error("XENTRY.TACTICCORE.0016", ex, ex); //$NON-NLS-1$
            // On an introspection failure the error is logged and null is returned, so callers
            // must handle a null array rather than an empty one.
            return null;
        }
    }

    public static class ImportCounterDescriptor extends IntPropertyDescriptor {

        ImportCounterDescriptor(Class beanClass)
                throws IntrospectionException {
            super(DastiPictureImporter.PROPERTY_IMPORT_COUNTER, beanClass);
            setDisplayName(Res.get(CLSID, 3));
            setShortDescription(Res.get(CLSID, 4));
            // The counter is kept out of normal property views, and setRadix(10) has its integer
            // value edited in decimal.
            setHidden(true);
            setMandatory(2);
            setRadix(10);
        }
    }
}
