package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class Asam3dPrimitiveResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo
{
}
