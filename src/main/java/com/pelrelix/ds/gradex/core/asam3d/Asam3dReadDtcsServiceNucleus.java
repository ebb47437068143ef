package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The persistent state of a DTC reader.
 */
public class Asam3dReadDtcsServiceNucleus extends Asam3dDiagServiceSupportNucleus
{
}
