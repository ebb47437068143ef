package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class EndOfPduResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo
{
}
