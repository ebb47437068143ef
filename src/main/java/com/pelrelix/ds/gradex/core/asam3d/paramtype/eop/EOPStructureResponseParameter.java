/*
 * Wraps a structure response parameter so that database lookups and the link go through the
 * original parameter it references, and so that it can be marked as not in the response. Property
 * setters keep values in the nucleus and fire change events with the old value the nucleus
 * returns. Unlike the primitive and text-table variants, setNotInResponse here uses no flag and
 * sets no error observation. It runs the inherited update with a null value and then hands over to
 * EndOfPDUParametersSupport.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.StructureResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

public class EOPStructureResponseParameter extends StructureResponseParameter implements
        IEndOfPDUResponseParameter {

    public String getMyXmlTag() {
        return "EOP-STRUCTURE-RESPONSE-PARAMETER";
    }

    protected Nucleus createNucleus() {
        return new EOPStructureResponseParameterNucleus();
    }

    public EOPStructureResponseParameterNucleus getNucleus() {
        return (EOPStructureResponseParameterNucleus) super.getNucleus();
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

    /**
     * Resolves the stored reference through getRefObject as an Asam3dResponseParameterSupport; the
     * three lookups below depend on this result.
     */
    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
        return getRefObject(getOriginalParameter(),
                Asam3dResponseParameterSupport.class);
    }

    public void setNotInResponse(String variant, ObserverAttributes aObserverAttributes,
            RowForTableMap aRowForTableMap) {
        // The null value goes through the inherited update first; EndOfPDUParametersSupport then
        // applies the not-in-response handling to this parameter.
        setMCDResponseParameter(variant, null, aObserverAttributes, aRowForTableMap);
        EndOfPDUParametersSupport.setNotInResponse(variant, aObserverAttributes,
                aRowForTableMap, this);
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
