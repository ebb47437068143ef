package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class Unicode2StringResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameterBeanInfo
{
}
