package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class AsciiStringResponseParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameter
{
}
