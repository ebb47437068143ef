/*
 * Holds the byte payload of a positive variant-coding domain-read simulation response, keeping the
 * bytes in its nucleus and exposing them both as a bean property and through ByteArrayValue.
 * Writes go through setValue, which stores the new array in the nucleus and fires a change event
 * with the previous array the nucleus returns, so listeners see both the old and the new value.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.device.PositiveResponse;
import com.pelrelix.ds.gradex.simulation.SimulationResponse;
import com.pelrelix.ds.gradex.value.ByteArrayValue;

import java.awt.Image;

/**
 * The Container used for a positive domain read Asam3dVarCodingSimulationRequest
 */
public class Asam3dSimulationVarCodingDomainReadResponse extends ContainerAtom implements PositiveResponse,
                                                                                          SimulationResponse,
                                                                                          ByteArrayValue {

    /**
     * Property name used for change events; the BeanInfo's value descriptor is built with the same
     * name, so the two must stay equal.
     */
    static final String PROPERTY_VALUE = "value";

    @Override
    public String getXmlTag() {
        return "ASAM3D-SIM-VARCODING-DOMAIN-READ-RESPONSE-C";
    }

    @Override
    protected Nucleus createNucleus() {
        return new Asam3dSimulationVarCodingDomainReadResponseNucleus();
    }

    @Override
    public Asam3dSimulationVarCodingDomainReadResponseNucleus getNucleus() {
        return (Asam3dSimulationVarCodingDomainReadResponseNucleus) super.getNucleus();
    }
    
    /**
     * Returns the value(s) as a byte array
     */
    public byte[] getValue() {
        return getNucleus().getValue();
    }

    @Override
    public byte[] getByteArrayValue() {
        return getValue();
    }

    /**
     * Sets the response values
     */
    public void setValue(final byte[] value) {
        // The nucleus setter returns the replaced array, which becomes the event's old value.
        firePropertyChange(PROPERTY_VALUE, getNucleus().setValue(value), value);
    }

    /**
     * The Bean getIcon method.
     */
    @Override
    public Image getIcon(int kind) {
        return Base.getIcon(DefaultAsam3dSimulationResponseCase.class, kind);
    }
}
