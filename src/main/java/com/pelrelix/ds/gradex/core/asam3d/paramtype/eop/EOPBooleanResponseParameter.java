/*
 * Adds an end-of-PDU role to the boolean response parameter. The original-parameter reference and
 * the not-available text live in its nucleus. MCD database and link queries are answered by
 * resolving the original and passing it to EndOfPDUParametersSupport. For a value missing from the
 * response, setNotInResponse clears the parameter with quantity observations suppressed on this
 * thread. It then publishes the not-in-response message as a string observation and as a
 * Strings-Error quantity before the support class finishes the job.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.BooleanResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.StringQuantity;

public class EOPBooleanResponseParameter extends BooleanResponseParameter
        implements IEndOfPDUResponseParameter {
    /**
     * Static per-thread switch used by setObservation(QuantityObservation). All instances of this
     * class on one thread share it, and it reads as null until setNotInResponse sets it.
     */
    private static ThreadLocal<Boolean> setNotInResponseInProcess = new ThreadLocal<Boolean>();

    public String getMyXmlTag() {
        return "EOP-BOOLEAN-RESPONSE-PARAMETER";
    }

    @Override
    protected Nucleus createNucleus() {
        return new EOPBooleanResponseParameterNucleus();
    }

    @Override
    public EOPBooleanResponseParameterNucleus getNucleus() {
        return (EOPBooleanResponseParameterNucleus)super.getNucleus();
    }

    @Override
    public Object getOriginalParameter() {
        return getNucleus().getOriginalParameter();
    }

    @Override
    public void setOriginalParameter(Object newValue) {
        // The previous value comes back from the nucleus, so the property change carries the true
        // old value and fires after the store.
        Object old = getNucleus().setOriginalParameter(newValue);
        firePropertyChange("originalParameter", old, newValue);
    }

    @Override
    public Object getNotAvailableText() {
        return getNucleus().getNotAvailableText();
    }

    @Override
    public void setNotAvailableText(Object newValue) {
        // Uses the same store-then-notify order as setOriginalParameter.
        Object old = getNucleus().setNotAvailableText(newValue);
        firePropertyChange("notAvailableText", old, newValue);
    }

    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        // Resolves the stored reference to a response parameter; the MCD and link queries at the
        // end of the class all use this result.
        return getRefObject(getOriginalParameter(), Asam3dResponseParameterSupport.class);
    }

    /*---------------------------------------------------------------
                IEndOfPDUResponseParameter interface
     ---------------------------------------------------------------*/

    @Override
    public void setNotInResponse(String variant, ObserverAttributes attributes,
                                 RowForTableMap rowForTableMap) {
        try {
            // Set before clearing so that quantity observations raised through this class during
            // setMCDResponseParameter are discarded.
            setNotInResponseInProcess.set(true);

            // Passes null in place of a response value because the parameter did not appear in the
            // response.
            setMCDResponseParameter(variant, null, attributes, rowForTableMap);
        }
        finally {
            // The finally block keeps an exception during clearing from leaving suppression on for
            // this thread; after remove(), get() yields null.
            setNotInResponseInProcess.remove();
        }

        // The message is derived from this parameter by the support class and is reused for both
        // observations.
        String notAvailableMessage = EndOfPDUParametersSupport.getNotInResponseMessage(this);

        setObservation(new StringObservation(attributes, notAvailableMessage));
        // This call comes after the flag is removed, so the guard sees null and forwards the
        // Strings-Error quantity to the superclass.
        setObservation(new QuantityObservation(
                new StringQuantity(Quantities.<DefaultStringUnitType>get("Strings-Error"), notAvailableMessage),
                attributes,
                0));

        // Support-class handling comes last, after both observations exist.
        EndOfPDUParametersSupport.setNotInResponse(variant, attributes, rowForTableMap, this);
    }

    @Override
    /**
     * quantity observations are ignored while setNotInResponse is running
     */
    protected void setObservation(QuantityObservation value) {
        // Checking null first avoids an unboxing exception. Example: on a fresh thread get() is
        // null and the value is forwarded; during clearing get() is TRUE and the value is dropped.
        if (null==setNotInResponseInProcess.get() || !setNotInResponseInProcess.get())
            super.setObservation(value);
    }

    @Override
    public <T extends MCDDbObject> T getMCDDbObject(String variant, Class<T> requestedClass) {
        // Database objects are looked up for the referenced original parameter, not for this one.
        return EndOfPDUParametersSupport.getMCDDbObject(variant, requestedClass, getOriginalAsResponseParameter());
    }

    @Override
    public <T extends MCDDbObject> T findMCDDbObject(Class<T> aClass) {
        return EndOfPDUParametersSupport.findMCDDbObject(aClass, getOriginalAsResponseParameter());
    }

    @Override
    public IAsam3dLink getIAsam3dLink() {
        // The link is taken from the resolved original parameter.
        return EndOfPDUParametersSupport.getIAsam3dLink(getOriginalAsResponseParameter());
    }

}
