package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class StructureResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo
{
}
