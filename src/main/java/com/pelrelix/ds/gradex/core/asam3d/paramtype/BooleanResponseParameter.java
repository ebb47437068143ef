package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind boolean.
 */
public class BooleanResponseParameter extends Asam3dPrimitiveResponseParameter
{
}
