/*
 * Bean metadata for the write response: it names the bean class, takes the display text from Res
 * under CLSID 7574 at index 1, and inherits the property descriptors unchanged.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * The Adapter for Asam3dSimulationVarCodingWriteResponse.
 */
public class Asam3dSimulationVarCodingWriteResponseBeanInfo extends Asam3dSimulationResponseParameterSupportBeanInfo {

    private static final int CLSID = 7574;

    @Override
    protected Class getBeanClass() {
        return Asam3dSimulationVarCodingWriteResponse.class;
    }

    /**
     * The Bean descriptor method
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return getBeanDescriptor(Res.get(CLSID, 1));
    }

}
