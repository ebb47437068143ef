package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dEcuNucleus extends com.pelrelix.ds.gradex.atom.ContainerNucleus
{
}
