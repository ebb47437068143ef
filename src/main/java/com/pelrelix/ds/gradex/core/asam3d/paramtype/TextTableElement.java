package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICTextTableElement;

/**
 * Text Table Element of the ASAM MCD-3D model.
 */
public class TextTableElement extends GrAtom implements ICTextTableElement
{
}
