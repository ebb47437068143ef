package com.pelrelix.ds.gradex.ifc.asam3d.string;

/**
 * The meanings of a coding fragment.
 */
public interface ICAsam3dVCMeaningFolder
{
}
