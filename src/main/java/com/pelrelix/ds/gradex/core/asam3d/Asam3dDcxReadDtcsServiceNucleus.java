/*
 * Nucleus that holds the three object-valued flags of the DTC reading service and persists them
 * after the inherited state. Each setter returns the previous value, so the service can fire a
 * property change with it.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dDcxReadDtcsServiceNucleus extends Asam3dReadDtcsServiceNucleus
{

	/**
	 * A null value means unset, which the service reads as true.
	 */
	private Object considerOnDtcReading;

	private Object enableIoIgnoration;
	
	private Object forceIOErrorForMIL;
	
	public Asam3dDcxReadDtcsServiceNucleus()
	{
	}
	
	public Object getEnableIoIgnoration()
	{
		return enableIoIgnoration;
	}
	
	
	public Object setEnableIoIgnoration(Object aValue)
	{
		Object old = enableIoIgnoration;
		enableIoIgnoration = aValue;
		return old;
	}

	public Object getConsiderOnDtcReading()
	{
		return considerOnDtcReading;
	}
	
	public Object setConsiderOnDtcReading(Object aValue)
	{
		Object old = considerOnDtcReading;
		considerOnDtcReading = aValue;
		return old;
	}
	
	public Object getForceIOErrorForMIL()
	{
		return forceIOErrorForMIL;
	}

	public Object setForceIOErrorForMIL(Object forceIOErrorForMIL)
	{
		Object old = this.forceIOErrorForMIL;
		this.forceIOErrorForMIL = forceIOErrorForMIL;
		return old;
	}

	public void writeObject(ModelOutput aOutput, GrAtom owner) throws IOException
	{
		super.writeObject(aOutput, owner);
		// The write order must match readObject: consider, enable, then force.
		writeReference(aOutput, owner, considerOnDtcReading);
		writeReference(aOutput, owner, enableIoIgnoration);
		writeReference(aOutput, owner, forceIOErrorForMIL);
	}

	public void readObject(ModelInput aInput, GrAtom owner) throws IOException
	{
		super.readObject(aInput, owner);
		considerOnDtcReading = aInput.readObject();
		enableIoIgnoration = aInput.readObject();
		// Only models with schema 1901 or later carry the MIL flag; for older ones it is not read
		// and keeps its current value.
		if (aInput.getSchema() >= 1901)
		{
			forceIOErrorForMIL = aInput.readObject();
		}
	}

}
