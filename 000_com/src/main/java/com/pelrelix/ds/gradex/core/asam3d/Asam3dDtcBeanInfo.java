package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dDtcBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo
{
}
