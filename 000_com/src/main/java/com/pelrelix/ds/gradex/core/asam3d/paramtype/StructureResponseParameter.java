package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind structure.
 */
public class StructureResponseParameter extends Asam3dResponseParameterSupport
{
}
