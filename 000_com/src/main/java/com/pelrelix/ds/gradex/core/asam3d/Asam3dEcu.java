package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dEcu extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom implements com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dEcu
{
}
