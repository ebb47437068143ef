/*
 * Adds an end-of-PDU role to the ASCII string response parameter. It keeps a reference to an
 * original parameter and a not-available text in its own nucleus. It answers MCD database and link
 * queries by resolving that original and passing it to EndOfPDUParametersSupport. When the value
 * is missing from a response, setNotInResponse clears the parameter while quantity observations
 * are suppressed on the current thread. It then publishes the not-in-response message as both a
 * string and a quantity observation, and finally hands over to the support class.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.AsciiStringResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.StringQuantity;

public class EOPAsciiStringResponseParameter extends AsciiStringResponseParameter
        implements IEndOfPDUResponseParameter {
    /**
     * Per-thread flag read by setObservation(QuantityObservation). Because it is static, it is
     * shared by every instance of this class running on the same thread. It is null on any thread
     * where setNotInResponse has not set it.
     */
    private static ThreadLocal<Boolean> setNotInResponseInProcess = new ThreadLocal<Boolean>();

    public String getMyXmlTag() {
        return "EOP-ASCII-STRING-RESPONSE-PARAMETER";
    }

    @Override
    protected Nucleus createNucleus() {
        return new EOPAsciiStringResponseParameterNucleus();
    }

    @Override
    public EOPAsciiStringResponseParameterNucleus getNucleus() {
        return (EOPAsciiStringResponseParameterNucleus)super.getNucleus();
    }

    @Override
    public Object getOriginalParameter() {
        return getNucleus().getOriginalParameter();
    }

    @Override
    public void setOriginalParameter(Object newValue) {
        // The nucleus stores the new value and returns the previous one, so listeners receive the
        // real old value, and the event fires only after the store.
        Object old = getNucleus().setOriginalParameter(newValue);
        firePropertyChange("originalParameter", old, newValue);
    }

    @Override
    public Object getNotAvailableText() {
        return getNucleus().getNotAvailableText();
    }

    @Override
    public void setNotAvailableText(Object newValue) {
        // Follows the same store-then-notify order as setOriginalParameter.
        Object old = getNucleus().setNotAvailableText(newValue);
        firePropertyChange("notAvailableText", old, newValue);
    }

    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        // Resolves the stored reference to a response parameter; every MCD and link query below is
        // answered through this result, not through this object.
        return getRefObject(getOriginalParameter(), Asam3dResponseParameterSupport.class);
    }

    /*---------------------------------------------------------------
                IEndOfPDUResponseParameter interface
     ---------------------------------------------------------------*/

    @Override
    public void setNotInResponse(String variant, ObserverAttributes attributes,
                                 RowForTableMap rowForTableMap) {
        try {
            // Raised before the call so that any quantity observation set through this class while
            // clearing is discarded by the override below.
            setNotInResponseInProcess.set(true);

            // Called with null where a response value would go, since this parameter is absent
            // from the response.
            setMCDResponseParameter(variant, null, attributes, rowForTableMap);
        }
        finally {
            // Cleared in finally so an exception thrown while clearing cannot leave quantity
            // observations suppressed on this thread; remove() makes get() return null again, not
            // false.
            setNotInResponseInProcess.remove();
        }

        // The message is derived from this parameter by the support class and feeds both
        // observations below.
        String notAvailableMessage = EndOfPDUParametersSupport.getNotInResponseMessage(this);

        setObservation(new StringObservation(attributes, notAvailableMessage));

        // Runs after the flag is removed, so it is not filtered. Trace: get() is null, the guard
        // is true, and super.setObservation receives a Strings-Error quantity carrying the
        // message.
        setObservation(new QuantityObservation(
                new StringQuantity(Quantities.<DefaultStringUnitType>get("Strings-Error"), notAvailableMessage),
                attributes,
                0));

        // Support-class handling runs last, after both observations have been published.
        EndOfPDUParametersSupport.setNotInResponse(variant, attributes, rowForTableMap, this);
    }

    @Override
    /**
     * quantity observations are ignored while setNotInResponse is running
     */
    protected void setObservation(QuantityObservation value) {
        // The null test must come first, because unboxing a null Boolean would throw. Example:
        // outside setNotInResponse get() is null and the value passes; inside it get() is TRUE and
        // the value is dropped.
        if (null==setNotInResponseInProcess.get() || !setNotInResponseInProcess.get())
            super.setObservation(value);
    }

    @Override
    public <T extends MCDDbObject> T getMCDDbObject(String variant, Class<T> requestedClass) {
        // Looks up database objects for the referenced original parameter rather than this one.
        return EndOfPDUParametersSupport.getMCDDbObject(variant, requestedClass, getOriginalAsResponseParameter());
    }

    @Override
    public <T extends MCDDbObject> T findMCDDbObject(Class<T> aClass) {
        return EndOfPDUParametersSupport.findMCDDbObject(aClass, getOriginalAsResponseParameter());
    }

    @Override
    public IAsam3dLink getIAsam3dLink() {
        // The link also comes from the resolved original parameter.
        return EndOfPDUParametersSupport.getIAsam3dLink(getOriginalAsResponseParameter());
    }
}
