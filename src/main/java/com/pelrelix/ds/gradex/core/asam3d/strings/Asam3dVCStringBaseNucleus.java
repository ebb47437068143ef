package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * Common code of ASAM3D String objects.
 */
public class Asam3dVCStringBaseNucleus extends ContainerNucleus {
}
