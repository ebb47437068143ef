package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind unicode2 string.
 */
public class Unicode2StringResponseParameter extends Asam3dPrimitiveResponseParameter
{
}
