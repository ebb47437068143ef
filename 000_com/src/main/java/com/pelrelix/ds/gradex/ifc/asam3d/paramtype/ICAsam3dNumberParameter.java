package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

public interface ICAsam3dNumberParameter
{
}
