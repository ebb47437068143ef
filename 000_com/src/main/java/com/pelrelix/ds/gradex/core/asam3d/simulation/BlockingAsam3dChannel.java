package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class BlockingAsam3dChannel implements com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dChannel
{
}
