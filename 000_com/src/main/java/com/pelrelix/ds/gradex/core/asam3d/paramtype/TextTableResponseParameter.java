package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class TextTableResponseParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameter
{
}
