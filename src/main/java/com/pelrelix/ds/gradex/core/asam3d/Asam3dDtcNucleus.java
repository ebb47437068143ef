package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * The persistent state of a DTC atom.
 */
public class Asam3dDtcNucleus extends ContainerNucleus
{
}
