package com.pelrelix.ds.gradex.core.asam3d.strings;

public class Asam3dVCStringFolderSupport extends com.pelrelix.ds.gradex.core.asam3d.Asam3dFolder
{
}
