package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dReadDtcsServiceNucleus extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagServiceSupportNucleus
{
}
