/*
 * Describes EcuRefusalHandler to bean tooling: a bean descriptor placed in the insert group, plus
 * response-code and diagnostic-tree descriptors appended to those of the parent class. Every
 * display name and description is looked up with Res.get under the class key CLSID and one of the
 * RES_ indices. If building a descriptor throws, the error is logged and an empty array is
 * returned, so the handler then shows no properties at all, not even inherited ones.
 */
package com.pelrelix.ds.gradex.core.asam3d.configuration;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.BytePropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dBeanInfoSupport;
import com.pelrelix.ds.gradex.diagTree.Tree;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EcuRefusalHandlerBeanInfo extends GrAtomBeanInfo {

    /**
     * Resource block key; each RES_ constant below is an index within this block.
     */
    private static final int CLSID = 7038;

    private static final int RES_NAME = 0;

    private static final int RES_RESPONSE_CODE = 1;

    private static final int RES_RESPONSE_CODE_DESC = 2;

    private static final int RES_DIAGNOSTIC_TREE = 3;

    private static final int RES_DIAGNOSTIC_TREE_DESC = 4;

    protected Class getBeanClass() {
        return EcuRefusalHandler.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return getBeanDescriptor(Res.get(CLSID, RES_NAME), Asam3dBeanInfoSupport.INSERT_GROUP);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Inherited descriptors come first, followed by the two properties whose names match
            // the events EcuRefusalHandler fires.
            return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
                                                  new ResponseCodeDescriptor(beanClass),
                                                  new DiagnosticTreeDescriptor(beanClass)
            });
        } catch (IntrospectionException e) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0031", e, e);
        }
        return new PropertyDescriptor[0];
    }

    public static class ResponseCodeDescriptor extends BytePropertyDescriptor {

        ResponseCodeDescriptor(Class beanClass) throws IntrospectionException {
            super(EcuRefusalHandler.PROPERTY_RESPONSE_CODE, beanClass);

            setDisplayName(Res.get(CLSID, RES_RESPONSE_CODE));
            setShortDescription(Res.get(CLSID, RES_RESPONSE_CODE_DESC));
        }
    }

    public static class DiagnosticTreeDescriptor extends ObjectPropertyDescriptor {

        DiagnosticTreeDescriptor(Class beanClass) throws IntrospectionException {
            super(EcuRefusalHandler.PROPERTY_DIAGNOSTIC_TREE, beanClass);

            setDisplayName(Res.get(CLSID, RES_DIAGNOSTIC_TREE));
            setShortDescription(Res.get(CLSID, RES_DIAGNOSTIC_TREE_DESC));

            // Narrows the otherwise untyped Object property to Tree references, the same type that
            // getDiagnosticTreeAsTree resolves to.
            setReferenceClass(Tree.class);
        }
    }
}
