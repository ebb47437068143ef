package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class TextTableElement extends com.pelrelix.ds.gradex.atom.GrAtom
{
}
