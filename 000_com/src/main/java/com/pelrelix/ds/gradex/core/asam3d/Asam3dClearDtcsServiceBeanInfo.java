package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dClearDtcsServiceBeanInfo extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagServiceSupportBeanInfo
{
}
