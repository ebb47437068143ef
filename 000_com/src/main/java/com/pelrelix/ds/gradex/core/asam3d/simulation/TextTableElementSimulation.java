package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class TextTableElementSimulation extends com.pelrelix.ds.gradex.atom.GrAtom
{
}
