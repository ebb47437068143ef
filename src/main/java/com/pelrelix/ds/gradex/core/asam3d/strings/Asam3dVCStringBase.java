package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.authoring.StimulatorModel;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCCoder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVCDomainSetter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dUtilities;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCString;
import com.pelrelix.ds.gradex.interactor.stimulator.StimulatorListener;
import com.pelrelix.ds.gradex.service.configuration.Configurable;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;

/**
 * A representation of a VARIANT-CODING string. This class is not to be confused with
 * String, the Java builtin class, or String, the other GradeX class.
 */
public abstract class Asam3dVCStringBase
extends Asam3dContainerAtom
implements
Asam3dObject,
Configurable,
ICAsam3dVCString,
StimulatorModel {

    /**
     * The write value. Null if the write state is undefined (!isPendingWrite).
     */
    private Boolean isPendingWrite;

    /**
     * The read value. Null if the read state is undefined.
     */
    private Boolean readValue;

    /**
     * Returns the write value of this default string.
     * @return <code>Boolean.TRUE</code> if the default string's value is true.
     * <code>null</code> if the value cannot be explicitly determined.
     */
    public Boolean getBooleanValue() {
        // write state is undefined
        if (isPendingWrite == null) {
            // Without a pending write the value shown falls back to what was read from the device.
            return getReadValue();
        }
        // we have a pending write state
        return isPendingWrite;
    }

    /**
     * Sets the write state of this default string.
     *
     * @param b the write state of this default string.
     * <code>true</code> if it is pending for write.
     * <code>null</code> if the state is undefined
     * (not yet written).
     */
    public void setBooleanValue(Boolean b) {
        // set value
        isPendingWrite = b;
    }

    /**
     * Clears the pending write status of this default string.
     */
    public void clearValue() {
        // ensure undefined selected state - local task
        isPendingWrite = null;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(Object value) {
        // Accepts only Boolean or null; any other type fails on the cast.
        setBooleanValue((Boolean) value);
    }

    /**
     * Returns <code>getBooleanValue()</code>. To be a generic value.
     *
     * @return <code>getBooleanValue()</code>.
     */
    public Object getValue() {
        return getBooleanValue();
    }

    /**
     * Returns a copy of the hexadecimal byte code that represents the data of this
     * VC string.
     * @return a copy of the binary string data.
     */
    public abstract byte[] getHexValue();

    /**
     * Retrieves the parent variant coding domain of this VC string.
     *
     * @return the parent variant coding domain.
     */
    @Override
    public Asam3dDcxVarCodingDomain getParentAsam3dVarCodingDomain() {
        return
        Asam3dUtilities.getServerAncestor(
                this,
                Asam3dDcxVarCodingDomain.class);
    }

    /**
     * Returns the read value of this default string.
     * @return the read value of this default string.
     */
    public Boolean getReadValue() {
        // Read state lives only on the server child; other copies forward to their base so all
        // copies share one value.
        if (isServerChild()) {
            return readValue;
        } else {
            // Assumes a non-server string always has a base.
            return ((Asam3dVCStringBase) getBase()).getReadValue();
        }
    }

    /**
     * Returns the pending write value of this default string.
     * @return the pending write value of this default string.
     */
    public Boolean isPendingWrite() {
        return isPendingWrite;
    }

    /**
     * Sets the read state of this default string.
     *
     * @param value of the read value to be set to this default string.
     */
    @Override
    public void setReadValue(Boolean value) {
        // Writes go to the server child for the same reason, so a copy never holds its own read
        // state.
        if (isServerChild()) {
            readValue = value;
        } else {
            ((Asam3dVCStringBase) getBase()).setReadValue(value);
        }
    }

    /**
     * Stimulates this default string and notifies the result through the listener.
     *
     * @param attributes the stimulation attributes that may modify the default
     * stimulation.
     * @param listener the stimulator listener that has to be notified of the
     * stimulation result.
     */
    public void stimulate(StimulatorAttributes attributes, StimulatorListener listener) {
        Asam3dDcxVarCodingDomain asam3dVarCodingDomain = getParentAsam3dVarCodingDomain();
        Asam3dDcxVCDomainSetter asam3dVCDomainSetter = asam3dVarCodingDomain.getAsam3dVCDomainSetter();
        Asam3dDcxVCCoder asam3dVCCoder = asam3dVCDomainSetter.getAsam3dVCCoder();
        // The outer try reports communication and control-flow failures to the listener; other
        // exceptions propagate.
        try {
            try {
                // submit to MCD-kernel
                asam3dVCDomainSetter.setCodingString(
                        asam3dVarCodingDomain,
                        getHexValue(),
                        attributes);
                asam3dVCCoder.doCoding(attributes);
            } finally {
                // finishedCoding always runs, even when setting the string or coding fails.
                asam3dVCCoder.finishedCoding();
            }
            // Only after coding has succeeded is the domain told a value was written and the
            // listener given the response.
            asam3dVarCodingDomain.valueWritten();
            listener.notifyResponse(attributes);
        } catch (CommunicationException | ControlFlowException e) {
            listener.exception(e);
        }
    }

    /**
     * Restores the state as it was just after construction.
     */
    public void resetInternal() {
    }
}
