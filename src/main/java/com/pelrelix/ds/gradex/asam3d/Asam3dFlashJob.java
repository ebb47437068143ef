package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dFlashJob;

/**
 * The flash job of a logical link as the older ASAM layer names it; the flash job of the ASAM MCD-3D
 * core is one.
 */
public interface Asam3dFlashJob extends ICAsam3dFlashJob
{
}
