package com.pelrelix.ds.gradex.asam3d;

public class DtcCountChild extends com.pelrelix.ds.gradex.atom.GrAtom
{
}
