package com.pelrelix.ds.gradex.asam3d.paramtype;

public interface EnvDataTemplateChildFolder
{
}
