/*
 * Stages fragment values and meanings on the coder of the held domain for a later write. A meaning
 * is staged either as its database option item or as a Java value converted by the fragment,
 * depending on the coder and meaning types.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDcxMeaning;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCMeaning;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;

public class Asam3dDcxVCFragmentSetter implements  ICAsam3dVCFragmentSetter
{

	private final Asam3dDcxVarCodingDomain varCodingDomain;
    

	public Asam3dDcxVCFragmentSetter(Asam3dDcxVarCodingDomain varCodingDomain)
	{
		this.varCodingDomain = varCodingDomain;
	}
    
    @Override
    public Asam3dDcxVCCoder getAsam3dVCCoder()
    {
        return varCodingDomain.getAsam3dVCCoder();
    }

    @Override
    public void setValue(ICAsam3dParameter parameter, Object value, InteractorAttributes stimulatorAttributes)
    {
        getAsam3dVCCoder().setValueForWrite(parameter, value);
    }
    
    public void setMeaning(ICAsam3dVCFragment asam3dFragment, ICAsam3dVCMeaning dbVCMeaning, InteractorAttributes stimulatorAttributes)
            throws CommunicationException
    {
        Asam3dDcxVCCoder coder = getAsam3dVCCoder();
        // With the option-item coder and a DCX meaning, the meaning's option item itself is staged
        // as the value. Any MCDException raised by getOptItem is translated into a
        // CommunicationException.
        if (coder instanceof Asam3dDcxVCCoderSMRE && dbVCMeaning instanceof Asam3dVCDcxMeaning) {
            try {
                coder.setValueForWrite(asam3dFragment, ((Asam3dVCDcxMeaning) dbVCMeaning).getOptItem());
            } catch (MCDException e) {
                throw Asam3dSupport.translate(varCodingDomain, e);
            }
        }
        else {
            // For any other coder or meaning type, the fragment converts the meaning's fragment
            // value into a Java value, and that value is staged.
            Object javaValue = asam3dFragment.getJavaValueForMeaningValue(dbVCMeaning.getFragmentValue());
            coder.setValueForWrite(asam3dFragment, javaValue);
        }
    }
    
}
