package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * The persistent state of asam3d response parameter support atoms.
 */
public class Asam3dResponseParameterSupportNucleus extends Asam3dParameterSupportNucleus
{
}
