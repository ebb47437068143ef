/*
 * Describes the production code map tactic to the bean tooling. The bean descriptor takes its name
 * from resource entry 0 and joins the miscellaneous tactic group, and getPropertyDescriptors
 * appends three preferred properties, file name, code variable and FIN, to the inherited ones,
 * with display names and short descriptions drawn in pairs from resource entries 1 to 6.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.FileObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the tactic that obtains a production code based on the FIN<br>
 * 
 */
public class ProductionCodeMapTacticBeanInfo extends TacticSupportBeanInfo {
    /**
     * Takes the property name from the caller; getPropertyDescriptors passes the tactic's file
     * name property.
     */
    private static class FileNamePropertyDescriptor extends
            FileObjectPropertyDescriptor {

        public FileNamePropertyDescriptor(String property, Class beanClass)
                throws IntrospectionException {
            super(property, beanClass);
            setPreferred(true);
            setDisplayName(Res.get(CLSID, 1));
            setShortDescription(Res.get(CLSID, 2));
        }
    }

    public static class CodeVariableDescriptor extends ObjectPropertyDescriptor {
        CodeVariableDescriptor(Class beanClass) throws IntrospectionException {
            super(ProductionCodeMapTactic.PROPERTY_CODE_VARIABLE, beanClass);
            setPreferred(true);
            setDisplayName(Res.get(CLSID, 3));
            setShortDescription(Res.get(CLSID, 4));
            // Declares StringVariable as the object class, the same type the tactic asks
            // getRefObject for.
            setObjectClass(StringVariable.class);
        }
    }

    private static class FINPropertyDescriptor extends
         StringObjectPropertyDescriptor  {

        public FINPropertyDescriptor(String property, Class beanClass)
                throws IntrospectionException {
            super(property, beanClass);
            setPreferred(true);
            setDisplayName(Res.get(CLSID, 5));
            setShortDescription(Res.get(CLSID, 6));
        }
    }

    // Class ID
    private static final int CLSID = 2111;

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 0));
        bd.setValue("BeanGroup1", GROUP_TACTIC_MISC);
        return bd;
    }

    protected Class getBeanClass() {
        return ProductionCodeMapTactic.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // New descriptor objects are built on every call rather than cached.
            return addPropertyDescriptors(super
                    .getPropertyDescriptors(), new PropertyDescriptor[]{
                    new FileNamePropertyDescriptor(
                            ProductionCodeMapTactic.PROPERTY_FILENAME,
                            beanClass), new CodeVariableDescriptor(beanClass),
                    new FINPropertyDescriptor(
                            ProductionCodeMapTactic.PROPERTY_FIN, beanClass) });
        } catch (IntrospectionException is) {
            // An introspection failure is logged and null is returned in place of any descriptors,
            // inherited ones included.
            ApplicationLogger.getLogger(getClass()).error(
                    "XENTRY.TACTICCORE.0009", is, is);
            return null;
        }
    }
}
