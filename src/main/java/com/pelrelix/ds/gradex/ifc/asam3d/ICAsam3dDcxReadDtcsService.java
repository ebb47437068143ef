package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * The DCX DTC reader.
 */
public interface ICAsam3dDcxReadDtcsService extends ICAsam3dReadDtcsService
{
}
