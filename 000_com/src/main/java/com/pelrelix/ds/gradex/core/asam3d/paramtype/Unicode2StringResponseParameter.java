package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class Unicode2StringResponseParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameter
{
}
