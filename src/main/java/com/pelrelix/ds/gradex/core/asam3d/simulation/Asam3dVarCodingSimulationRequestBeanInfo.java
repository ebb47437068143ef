/*
 * Describes the variant-coding simulation request to the bean framework. The bean descriptor gets
 * a Res display name and the simulation group. The property list holds the inherited descriptors
 * followed by the domain, PDU, response, halt and coding-type descriptors. Each descriptor takes
 * its property name from the request's PROPERTY_ constants and its display name from Res under
 * CLSID 7575.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.EnumPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.simulation.SimulationRequestSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for class Asam3dVarCodingSimulationRequest.
 */
public class Asam3dVarCodingSimulationRequestBeanInfo extends SimulationRequestSupportBeanInfo {

    private static final int CLSID = 7575;

    /**
     * Indexes into the Res entries of CLSID: 0 for the bean, 1 for the domain, 2 for the type and
     * 3 for the PDU.
     */
    private static final int RES_BEAN = 0;
    private static final int RES_DOMAIN_NAME = 1;
    private static final int RES_TYPE_NAME = 2;
    private static final int RES_PDU_NAME = 3;

    @Override
    protected Class getBeanClass() {
        return Asam3dVarCodingSimulationRequest.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd;
        bd = new BeanDescriptor(beanClass);
        bd.setDisplayName(Res.get(CLSID, RES_BEAN));
        // Places the bean in GROUP_SIMULATION through the BeanGroup1 attribute.
        bd.setValue("BeanGroup1", GROUP_SIMULATION);
        return bd;
    }

    // variant coding domain -----------------------------------------------------------

    private static class VarCodingDomainDescriptor extends ObjectPropertyDescriptor {
        public VarCodingDomainDescriptor(Class<?> beanClass) throws IntrospectionException {
            super(Asam3dVarCodingSimulationRequest.PROPERTY_DOMAIN, beanClass);
            setDisplayName(Res.get(CLSID, RES_DOMAIN_NAME));
        }
    }


    // pdu -----------------------------------------------------------------------------

    private static class PduDescriptor extends ByteArrayPropertyDescriptor {
        public PduDescriptor(Class<?> beanClass) throws IntrospectionException {
            super(Asam3dVarCodingSimulationRequest.PROPERTY_PDU, beanClass);
            setDisplayName(Res.get(CLSID, RES_PDU_NAME));
        }
    }


    // variant coding type -------------------------------------------------------------

    private static class CodingTypeDescriptor extends EnumPropertyDescriptor {
        public CodingTypeDescriptor(Class beanClass) throws IntrospectionException {
            super(Asam3dVarCodingSimulationRequest.PROPERTY_TYPE, beanClass);
            setDisplayName(Res.get(CLSID, RES_TYPE_NAME));
            // Marks the coding type as a normal property rather than an expert one.
            setExpert(false);
        }
        @Override
        public String[] getXmlTags() {
            // Returns the request's own tag array rather than a copy, so the stored coding-type
            // int is shown as the entry at that index.
            return Asam3dVarCodingSimulationRequest.XML_TAGS_TYPE_STRING;
        }
    }


    // property descriptors ------------------------------------------------------------

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The new descriptors are appended after the inherited ones, in the order listed.
            return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
                    new VarCodingDomainDescriptor(beanClass),
                    new PduDescriptor(beanClass),
                    // response
                    new AdjustableResponseDescripter(beanClass),
                    // stop condition
                    new HaltDescriptor(beanClass),
                    new CodingTypeDescriptor(beanClass)
            });
        } catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0061", ex, ex);
            // If any descriptor fails to build, the error is logged and an empty array is
            // returned, hiding every property, the inherited ones included.
            return new PropertyDescriptor[0];
        }
    }
}
