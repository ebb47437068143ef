package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class FieldResponseParameterNucleus extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupportNucleus
{
}
