/*
 * Forwards whole-domain coding calls to a variant coding domain's coder. setCodingString stages
 * bytes on the coder of the domain held here for a later write. getCodingString reads immediately
 * through the coder of the domain passed in.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCDomainSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

public class Asam3dDcxVCDomainSetter implements ICAsam3dVCDomainSetter
{

    private final Asam3dDcxVarCodingDomain varCodingDomain;

    public Asam3dDcxVCDomainSetter(Asam3dDcxVarCodingDomain varCodingDomain)
	{
		this.varCodingDomain = varCodingDomain;
	}

    public void setCodingString(ICAsam3dVarCodingDomain asam3dVarCodingDomain, byte[] valueToWrite,
                                InteractorAttributes stimulatorAttributes)
    {
        // Only stages the bytes for a later write. The domain and attributes arguments are not
        // used; the held domain's coder receives the value.
        getAsam3dVCCoder().setDomainValueForWrite(valueToWrite);
    }

    @Override
    public Asam3dDcxVCCoder getAsam3dVCCoder()
    {
        return varCodingDomain.getAsam3dVCCoder();
    }

    public byte[] getCodingString(ICAsam3dVarCodingDomain asam3dDcxVarCodingDomain, InteractorAttributes attributes)
                                                                                                                   throws DisabledTargetException,
                                                                                                                   CommunicationException,
                                                                                                                   ControlFlowException
    {
        // Both casts must succeed, so the passed domain must be an Asam3dDcxVarCodingDomain and
        // the attributes ObserverAttributes. The read uses the passed domain, not the held one.
        return ((Asam3dDcxVarCodingDomain)asam3dDcxVarCodingDomain).getAsam3dVCCoder().readDomain((ObserverAttributes)attributes);
    }
}
