package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;

/**
 * A service atom as the older ASAM layer names it.
 */
public interface Asam3dDiagComPrimitive extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagComPrimitive
{
	ICAsam3dLink getAsam3dLink();
}
