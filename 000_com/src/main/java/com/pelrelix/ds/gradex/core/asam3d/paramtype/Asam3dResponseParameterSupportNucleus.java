package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class Asam3dResponseParameterSupportNucleus extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupportNucleus
{
}
