package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class Asam3dResponseParameterQuantitySupportNucleus extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupportNucleus
{
}
