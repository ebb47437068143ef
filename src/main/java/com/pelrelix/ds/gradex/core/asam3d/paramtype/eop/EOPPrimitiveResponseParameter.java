/*
 * Wraps a primitive response parameter so that its database lookups and its link go through the
 * original parameter it points to, and so that it can be marked as not present in the response.
 * Property setters store values in the nucleus and fire change events with the old value the
 * nucleus returns. setNotInResponse runs the inherited update with a null value while a per-thread
 * flag suppresses the quantity observation. It then sets an error-string observation holding the
 * not-in-response message and lets EndOfPDUParametersSupport finish the update.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;
import asam.d.MCDResponseParameter;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dDcxPrimitiveResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.StringQuantity;

public class EOPPrimitiveResponseParameter extends
        Asam3dDcxPrimitiveResponseParameter implements IEndOfPDUResponseParameter {

    public String getMyXmlTag() {
        return "EOP-PRIMITIVE-RESPONSE-PARAMETER";
    }

    /**
     * Supplies the nucleus type that holds the original parameter and the not-available text;
     * getNucleus casts to this type, so the two must match.
     */
    protected Nucleus createNucleus() {
        return new EOPPrimitiveResponseParameterNucleus();
    }

    public EOPPrimitiveResponseParameterNucleus getNucleus() {
        return (EOPPrimitiveResponseParameterNucleus) super.getNucleus();
    }

    public Object getOriginalParameter() {
        return getNucleus().getOriginalParameter();
    }

    public void setOriginalParameter(Object newValue) {
        final Object old = getNucleus().setOriginalParameter(newValue);
        firePropertyChange("originalParameter", old, newValue);
    }

    public Object getNotAvailableText() {
        return getNucleus().getNotAvailableText();
    }

    public void setNotAvailableText(Object newValue) {
        final Object old = getNucleus().setNotAvailableText(newValue);
        firePropertyChange("notAvailableText", old, newValue);
    }

    /**
     * Resolves the stored original parameter through getRefObject as an
     * Asam3dResponseParameterSupport; the three lookup methods at the end all pass this result on.
     */
    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        return getRefObject(getOriginalParameter(),
                Asam3dResponseParameterSupport.class);
    }

    /**
     * Static, so the flag is per thread and shared by every instance of this class on that thread;
     * null means no suppression.
     */
    private static ThreadLocal<Boolean> setNotInResponseInProcess = new ThreadLocal<Boolean>();

    public void setNotInResponse(String variant, ObserverAttributes aObserverAttributes,
            RowForTableMap aRowForTableMap) {
        try {
            setNotInResponseInProcess.set(Boolean.TRUE);
            // this call will now be intercepted by
            // setQuantityObservation()-method,
            // so that no observation is set. The actual
            // "not in response" observation is set after
            setMCDResponseParameter(variant, null, aObserverAttributes, aRowForTableMap);
        }
        finally {
            // Removed in finally so an exception from the update does not leave observations
            // suppressed for later calls on this thread.
            setNotInResponseInProcess.remove();
        }
        // set the "not in response"-text as a new string quantity
        String notAvailableMessage = EndOfPDUParametersSupport.getNotInResponseMessage(this);
        // Built after the flag is cleared, so this observation is not intercepted; its value is
        // the message text in the unit type looked up under "Strings-Error".
        setObservation(new QuantityObservation(new StringQuantity((DefaultStringUnitType) Quantities.get("Strings-Error"),
                notAvailableMessage),
                aObserverAttributes, 0));
        EndOfPDUParametersSupport.setNotInResponse(variant, aObserverAttributes,
                aRowForTableMap,
                this);
    }

    protected void setQuantityObservation(MCDResponseParameter responseParameterValue,
            ObserverAttributes observerAttributes) {
        // Delegates unless the flag is TRUE, so only calls made inside setNotInResponse on this
        // thread are dropped.
        if (setNotInResponseInProcess.get() == null
                || setNotInResponseInProcess.get().booleanValue() != true) {
            // only delegate when not called from our own setNotInResponse()
            super.setQuantityObservation(responseParameterValue, observerAttributes);
        }
    }

    public <T extends MCDDbObject> T getMCDDbObject(String aVariantName, Class<T> aClass) {
        return EndOfPDUParametersSupport.getMCDDbObject(aVariantName, aClass,
                getOriginalAsResponseParameter());
    }

    public <T extends MCDDbObject> T findMCDDbObject(Class<T> aClass) {
        return EndOfPDUParametersSupport.findMCDDbObject(aClass, getOriginalAsResponseParameter());
    }

    public IAsam3dLink getIAsam3dLink() {
        return EndOfPDUParametersSupport.getIAsam3dLink(getOriginalAsResponseParameter());
    }
}
