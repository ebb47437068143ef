package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind structure.
 */
public class StructureParameter extends Asam3dParameterSupport
{
}
