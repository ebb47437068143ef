package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class NoTypeParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport
{
}
