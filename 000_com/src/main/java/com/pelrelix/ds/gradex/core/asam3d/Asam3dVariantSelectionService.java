package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dVariantSelectionService extends com.pelrelix.ds.gradex.core.asam3d.Asam3dDataPrimitiveSupport
{
}
