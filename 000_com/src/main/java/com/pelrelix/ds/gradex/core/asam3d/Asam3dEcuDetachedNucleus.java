package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dEcuDetachedNucleus extends com.pelrelix.ds.gradex.core.asam3d.Asam3dEcuNucleus
{
}
