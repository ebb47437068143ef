package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dContainerAtomBeanInfo extends com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo
{
}
