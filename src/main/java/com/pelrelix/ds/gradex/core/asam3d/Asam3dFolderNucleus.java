package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * The persistent state of asam3d folder atoms.
 */
public class Asam3dFolderNucleus extends ContainerNucleus
{
}
