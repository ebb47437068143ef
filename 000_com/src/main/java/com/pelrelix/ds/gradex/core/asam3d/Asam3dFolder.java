package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dFolder extends com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom
{
}
