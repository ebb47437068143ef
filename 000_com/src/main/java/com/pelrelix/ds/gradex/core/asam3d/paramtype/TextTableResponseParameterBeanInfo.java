package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class TextTableResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameterBeanInfo
{
}
