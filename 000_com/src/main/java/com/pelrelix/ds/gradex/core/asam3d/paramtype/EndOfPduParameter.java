package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class EndOfPduParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport
{
}
