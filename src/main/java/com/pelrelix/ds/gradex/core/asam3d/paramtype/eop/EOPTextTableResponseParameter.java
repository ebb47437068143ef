/*
 * Wraps a text-table response parameter so that its database lookups and link go through the
 * original parameter it references, and so that it can be marked as not in the response. Property
 * setters store values in the nucleus and fire change events with the old value the nucleus
 * returns. setNotInResponse runs the inherited update with a null value while a per-thread flag
 * makes both setObservation overloads drop their calls. It then sets the not-in-response message
 * both as a string observation and as an error-string quantity observation.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.DcxTextTableResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.StringQuantity;

public class EOPTextTableResponseParameter extends DcxTextTableResponseParameter implements
        IEndOfPDUResponseParameter {

    public String getMyXmlTag() {
        return "EOP-TEXT-TABLE-RESPONSE";
    }

    /**
     * The nucleus here extends the quantity-support nucleus; getNucleus casts to this type, so the
     * two must agree.
     */
    protected Nucleus createNucleus() {
        return new EOPTextTableResponseParameterNucleus();
    }

    public EOPTextTableResponseParameterNucleus getNucleus() {
        return (EOPTextTableResponseParameterNucleus) super.getNucleus();
    }

    public Object getOriginalParameter() {
        return getNucleus().getOriginalParameter();
    }

    public void setOriginalParameter(Object newValue) {
        final Object old;
        old = getNucleus().setOriginalParameter(newValue);
        firePropertyChange("originalParameter", old, newValue);
    }

    public Object getNotAvailableText() {
        return getNucleus().getNotAvailableText();
    }

    public void setNotAvailableText(Object newValue) {
        final Object old;
        old = getNucleus().setNotAvailableText(newValue);
        firePropertyChange("notAvailableText", old, newValue);
    }

    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        return getRefObject(getOriginalParameter(),
                Asam3dResponseParameterSupport.class);
    }

    /**
     * Static per-thread flag shared by all instances of this class on the thread; it is TRUE only
     * during the first step of setNotInResponse.
     */
    private static ThreadLocal<Boolean> setNotInResponseInProcess = new ThreadLocal<Boolean>();

    public void setNotInResponse(String variant, ObserverAttributes aObserverAttributes,
            RowForTableMap aRowForTableMap) {
        try {
            setNotInResponseInProcess.set(Boolean.TRUE);
            // this call will now be intercepted by
            // the setObservation()-methods,
            // so that no observation is set. The actual
            // "not in response" observation is set after
            setMCDResponseParameter(variant, null, aObserverAttributes, aRowForTableMap);
        }
        finally {
            // Cleared in finally so a failing update cannot leave both setObservation overloads
            // silenced on this thread.
            setNotInResponseInProcess.remove();
        }

        // Both observations below are set after the flag is removed, so neither is intercepted;
        // the same message feeds the text form and the quantity form.
        String notAvailableMessage = EndOfPDUParametersSupport.getNotInResponseMessage(this);
        setObservation(new StringObservation(aObserverAttributes, notAvailableMessage));

        setObservation(new QuantityObservation(new StringQuantity((DefaultStringUnitType) Quantities.get("Strings-Error"),
                notAvailableMessage),
                aObserverAttributes, 0));
    }

    /**
     * Drops the call only while the flag is TRUE; otherwise it passes the call to the superclass.
     */
    protected void setObservation(QuantityObservation aValue) {
        if (setNotInResponseInProcess.get() == null
                || setNotInResponseInProcess.get().booleanValue() != true) {
            super.setObservation(aValue);
        }
    }

    /**
     * Same guard as the quantity overload, so the inherited update can set neither kind of
     * observation during setNotInResponse.
     */
    public void setObservation(StringObservation intObservation) {
        if (setNotInResponseInProcess.get() == null
                || setNotInResponseInProcess.get().booleanValue() != true) {
            super.setObservation(intObservation);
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
