package com.pelrelix.ds.gradex.core.asam3d;

/**
 * The persistent state of asam3d ecu detached atoms.
 */
public class Asam3dEcuDetachedNucleus extends Asam3dEcuNucleus
{
}
