package com.pelrelix.ds.gradex.ifc.asam3d;

public interface ICAsam3dRequestParameterFolder
{
}
