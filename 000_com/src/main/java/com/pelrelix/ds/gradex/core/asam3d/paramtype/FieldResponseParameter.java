package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class FieldResponseParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport
{
}
