package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dServer;

/**
 * The ASAM MCD-3D server as the older ASAM layer names it; the server of the ASAM MCD-3D core is one.
 */
public interface Asam3dServer extends ICAsam3dServer
{
}
