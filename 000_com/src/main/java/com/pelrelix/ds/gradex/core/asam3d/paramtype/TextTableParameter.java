package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class TextTableParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveRequestParameter
{
}
