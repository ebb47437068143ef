package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class AdjustableResponseDescripter
{
}
