package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dEnvironmentalDataFolderNucleus extends com.pelrelix.ds.gradex.atom.ContainerNucleus
{
}
