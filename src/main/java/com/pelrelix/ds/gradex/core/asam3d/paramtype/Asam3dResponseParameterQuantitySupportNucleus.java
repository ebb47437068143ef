package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * The persistent state of asam3d response parameter quantity support atoms.
 */
public class Asam3dResponseParameterQuantitySupportNucleus extends Asam3dResponseParameterSupportNucleus
{
}
