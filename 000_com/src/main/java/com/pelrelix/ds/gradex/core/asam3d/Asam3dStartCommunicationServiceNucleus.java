package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dStartCommunicationServiceNucleus extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagServiceSupportNucleus
{
}
