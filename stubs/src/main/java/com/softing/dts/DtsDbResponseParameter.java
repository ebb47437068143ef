// Stand-in for the vendor (Softing DTS) extension of the ASAM MCD-3D database response parameter, called members
// only: a <param> of the simulation file with codedLengthType and byteLength attributes.
package com.softing.dts;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDSimulation;

public class DtsDbResponseParameter extends MCDDbParameter
{
	public DtsDbResponseParameter(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public DtsDbDataObjectProp getDbDataObjectProp() throws MCDException
	{
		return new DtsDbDataObjectProp(Integer.parseInt(simAttribute("codedLengthType")));
	}

	public long getByteLength() throws MCDException
	{
		return Long.parseLong(simAttribute("byteLength"));
	}
}
