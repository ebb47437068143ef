/*
 * Model atom that holds a one-byte response code and a reference to a diagnostic tree. Both values
 * live in an EcuRefusalHandlerNucleus. Each setter gets the previous value back from the nucleus,
 * so the property-change event it fires, keyed by one of the two PROPERTY_ constants, carries both
 * the old and new values.
 */
package com.pelrelix.ds.gradex.core.asam3d.configuration;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.diagTree.Tree;

public class EcuRefusalHandler extends GrAtom {

    public static final String PROPERTY_RESPONSE_CODE = "responseCode";

    public static final String PROPERTY_DIAGNOSTIC_TREE = "diagnosticTree";

    public Byte getResponseCode() {
        return getNucleus().getResponseCode();
    }

    public void setResponseCode(Byte responseCode) {
        Byte old = getNucleus().setResponseCode(responseCode);

        firePropertyChange(PROPERTY_RESPONSE_CODE, old, responseCode);
    }

    public Object getDiagnosticTree() {
        return getNucleus().getDiagnosticTree();
    }

    /**
     * Converts the raw stored tree value to a Tree through getRefObject, for callers that need the
     * typed object rather than the stored reference.
     */
    public Tree getDiagnosticTreeAsTree() {
        return getRefObject(getDiagnosticTree(), Tree.class);
    }

    public void setDiagnosticTree(Object diagnosticTree) {
        Object old = getNucleus().setDiagnosticTree(diagnosticTree);

        firePropertyChange(PROPERTY_DIAGNOSTIC_TREE, old, diagnosticTree);
    }

    public String getXmlTag() {
        return Asam3dContainerAtom.getCoreAsam3dTag("ASAM-ECU-REFUSAL-HANDLER");
    }

    /**
     * Supplies the nucleus type that getNucleus casts back to, so returning any other Nucleus
     * subclass here would make that cast fail.
     */
    protected Nucleus createNucleus() {
        return new EcuRefusalHandlerNucleus();
    }

    public EcuRefusalHandlerNucleus getNucleus() {
        return (EcuRefusalHandlerNucleus) super.getNucleus();
    }
}
