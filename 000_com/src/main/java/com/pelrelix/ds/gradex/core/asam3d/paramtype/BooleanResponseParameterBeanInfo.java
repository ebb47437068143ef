package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class BooleanResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameterBeanInfo
{
}
