package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

/**
 * The status response parameter of a DTC.
 */
public interface ICDtcStatusResponseParameter
{
}
