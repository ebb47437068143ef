package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dIgnitionMonitor extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagServiceSupport
{
}
