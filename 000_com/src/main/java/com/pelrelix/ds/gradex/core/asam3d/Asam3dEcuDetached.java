package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dEcuDetached extends com.pelrelix.ds.gradex.core.asam3d.Asam3dEcu
{
}
