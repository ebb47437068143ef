package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dEcuDetachedBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dEcuBeanInfo
{
}
