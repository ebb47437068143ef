package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class FieldResponseParameterBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo
{
}
