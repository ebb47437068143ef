package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The persistent state of asam3d start communication service atoms.
 */
public class Asam3dStartCommunicationServiceNucleus extends Asam3dDiagServiceSupportNucleus
{
}
