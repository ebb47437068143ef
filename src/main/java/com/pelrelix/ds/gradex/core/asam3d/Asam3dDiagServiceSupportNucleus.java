package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * The persistent state of a service atom.
 */
public class Asam3dDiagServiceSupportNucleus extends ContainerNucleus
{
}
