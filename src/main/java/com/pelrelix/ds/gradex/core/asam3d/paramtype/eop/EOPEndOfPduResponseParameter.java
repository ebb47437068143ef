/*
 * Gives the end-of-PDU response parameter from DcxEndOfPduResponseParameter the end-of-PDU
 * contract. It stores an original-parameter reference and a not-available text in its nucleus and
 * fires a property change whenever either is set. MCD database and link lookups are routed through
 * the resolved original parameter. Its setNotInResponse only clears the parameter and then defers
 * to EndOfPDUParametersSupport. It publishes no observation of its own and suppresses none.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.DcxEndOfPduResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

public class EOPEndOfPduResponseParameter
        extends DcxEndOfPduResponseParameter
        implements IEndOfPDUResponseParameter {

    public String getMyXmlTag() {
        return "EOP-END-OF-PDU-RESPONSE-PARAMETER";
    }

    @Override
    protected Nucleus createNucleus() {
        return new EOPEndOfPduResponseParameterNuclues();
    }

    @Override
    public EOPEndOfPduResponseParameterNuclues getNucleus() {
        return (EOPEndOfPduResponseParameterNuclues)super.getNucleus();
    }

    @Override
    public Object getOriginalParameter() {
        return getNucleus().getOriginalParameter();
    }

    @Override
    public void setOriginalParameter(Object newValue) {
        Object old = getNucleus().setOriginalParameter(newValue);
        // The nucleus returns the replaced value, which becomes the event's old value after the
        // store.
        firePropertyChange("originalParameter", old, newValue);
    }

    @Override
    public Object getNotAvailableText() {
        return getNucleus().getNotAvailableText();
    }

    @Override
    public void setNotAvailableText(Object newValue) {
        Object old = getNucleus().setNotAvailableText(newValue);
        // Notifies listeners after the store, in the same way as setOriginalParameter.
        firePropertyChange("notAvailableText", old, newValue);
    }

    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        // Resolves the stored reference to a response parameter; all three lookups below depend on
        // it.
        return getRefObject(getOriginalParameter(), Asam3dResponseParameterSupport.class);
    }

    /*---------------------------------------------------------------
                IEndOfPDUResponseParameter interface
     ---------------------------------------------------------------*/

    @Override
    public void setNotInResponse(String variant, ObserverAttributes attributes,
                                 RowForTableMap rowForTableMap) {
        // Clears the parameter by passing null in place of a response value; unlike the string and
        // boolean variants, no per-thread flag guards this call.
        setMCDResponseParameter(variant, null, attributes, rowForTableMap);
        // Runs after clearing, so the support class acts on the already-cleared parameter.
        EndOfPDUParametersSupport.setNotInResponse(variant, attributes, rowForTableMap, this);
    }

    @Override
    public <T extends MCDDbObject> T getMCDDbObject(String variant, Class<T> requestedClass) {
        // Database objects come from the referenced original parameter, not from this one.
        return EndOfPDUParametersSupport.getMCDDbObject(variant, requestedClass, getOriginalAsResponseParameter());
    }

    @Override
    public <T extends MCDDbObject> T findMCDDbObject(Class<T> aClass) {
        return EndOfPDUParametersSupport.findMCDDbObject(aClass, getOriginalAsResponseParameter());
    }

    @Override
    public IAsam3dLink getIAsam3dLink() {
        return EndOfPDUParametersSupport.getIAsam3dLink(getOriginalAsResponseParameter());
    }

}
