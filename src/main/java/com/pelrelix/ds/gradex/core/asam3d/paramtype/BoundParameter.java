package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public interface BoundParameter
{
}
