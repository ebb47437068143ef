package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dReadDtcsService;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;
import com.pelrelix.ds.gradex.value.IntegerValue;

/**
 * The number of DTCs the DTC reader it belongs to reported in its last reading (0 before one).
 */
public class DtcCountChild extends GrAtom implements IntegerValue
{
	public static final String XML_TAG = "ASAM3D-DTC-COUNT";

	/**
	 * Static, so the identifier is the same for every instance.
	 */
	public static String getMyIdentifier()
	{
		return "DTC count";
	}

	public String getXmlTag()
	{
		return XML_TAG;
	}

	public Integer getIntegerValue()
	{
		ICAsam3dReadDtcsService reader = getParent(ICAsam3dReadDtcsService.class);
		DtcsObservation observation = reader == null ? null : reader.getObservation();
		// 0 when there is no reader above this atom or the reader has no observation yet.
		// Otherwise it is the size of the logged DTC list of the last observation.
		return observation == null ? 0 : observation.getLoggedDtcs().getDtcs().size();
	}

	public Object getValue()
	{
		return getIntegerValue();
	}
}
