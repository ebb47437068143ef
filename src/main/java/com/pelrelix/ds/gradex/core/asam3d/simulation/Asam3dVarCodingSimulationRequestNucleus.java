/*
 * Holds the variant-coding request's domain, coding type and PDU, with setters that return the
 * replaced value for change events, and serialises these fields after the inherited state.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.simulation.SimulationRequestSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The Nucleus for Asam3dVarCodingSimulationRequest
 */
public class Asam3dVarCodingSimulationRequestNucleus extends SimulationRequestSupportNucleus
{
    private Object vcDomain;
    /**
     * Defaults to 0, which is the DOMAIN_READ entry of XML_TAGS_TYPE_STRING.
     */
    private int codingType;
    private Object pduValue;

    public Object getVarCodingDomain() {
        return vcDomain;
    }

    public Object setVarCodingDomain(Object vcDomain) {
        Object oldObject = this.vcDomain;
        this.vcDomain = vcDomain;
        return oldObject;
    }

    public int getCodingType() {
        return codingType;
    }
    
    public int setCodingType(int codingType) {
        int old = this.codingType;
        this.codingType = codingType;
        return old;
    }
    
    public Object getPduValue() {
        return this.pduValue;
    }
    
    public Object setPduValue(Object pduValue) {
        Object old = this.pduValue;
        this.pduValue = pduValue;
        return old;
    }

    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Fields are read in the order they are written, namely coding type, domain, then PDU;
        // changing one side without the other misaligns the stream.
        this.codingType = in.readInteger();
        this.vcDomain = in.readObject();
        this.pduValue = in.readObject();
    }
    
    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        out.writeInteger(this.codingType);
        // The domain is written as a reference through writeReference, while the PDU is written as
        // a plain object.
        writeReference(out, owner, this.vcDomain );
        out.writeObject(this.pduValue);
    }
}
