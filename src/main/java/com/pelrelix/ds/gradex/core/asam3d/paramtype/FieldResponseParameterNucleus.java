package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * The persistent state of field response parameter atoms.
 */
public class FieldResponseParameterNucleus extends Asam3dResponseParameterSupportNucleus
{
}
