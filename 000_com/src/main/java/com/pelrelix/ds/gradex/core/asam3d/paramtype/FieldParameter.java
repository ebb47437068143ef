package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class FieldParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport
{
}
