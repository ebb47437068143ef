package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dProtocolParamSetService extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDataPrimitiveSupport
{
}
