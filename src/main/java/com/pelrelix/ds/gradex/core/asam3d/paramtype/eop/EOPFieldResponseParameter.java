/*
 * Gives the field response parameter from DcxFieldResponseParameter the end-of-PDU contract. It
 * keeps an original-parameter reference and a not-available text in its nucleus, with
 * property-change events on update. It answers MCD database and link queries from the resolved
 * original parameter. For a value missing from the response, setNotInResponse clears the parameter
 * and leaves the rest to EndOfPDUParametersSupport, without observations of its own.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.DcxFieldResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

public class EOPFieldResponseParameter extends DcxFieldResponseParameter implements IEndOfPDUResponseParameter {
    public String getMyXmlTag() {
        return "EOP-FIELD-RESPONSE-PARAMETER";
    }

    @Override
    protected Nucleus createNucleus() {
        return new EOPFieldResponseParameterNuclues();
    }

    @Override
    public EOPFieldResponseParameterNuclues getNucleus() {
        return (EOPFieldResponseParameterNuclues)super.getNucleus();
    }

    @Override
    public Object getOriginalParameter() {
        return getNucleus().getOriginalParameter();
    }

    @Override
    public void setOriginalParameter(Object newValue) {
        Object old = getNucleus().setOriginalParameter(newValue);
        // The previous value returned by the nucleus is what listeners receive as old, after the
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
        firePropertyChange("notAvailableText", old, newValue);
    }

    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        // Resolves the stored reference to a response parameter that the MCD and link lookups
        // below use.
        return getRefObject(getOriginalParameter(), Asam3dResponseParameterSupport.class);
    }

    /*---------------------------------------------------------------
                IEndOfPDUResponseParameter interface
     ---------------------------------------------------------------*/

    @Override
    public void setNotInResponse(String variant, ObserverAttributes attributes,
                                 RowForTableMap rowForTableMap) {
        // Passes null in place of a response value; no flag suppresses observations during this
        // call.
        setMCDResponseParameter(variant, null, attributes, rowForTableMap);
        // Support-class handling follows the clearing step.
        EndOfPDUParametersSupport.setNotInResponse(variant, attributes, rowForTableMap, this);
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
        return EndOfPDUParametersSupport.getIAsam3dLink(getOriginalAsResponseParameter());
    }
}
