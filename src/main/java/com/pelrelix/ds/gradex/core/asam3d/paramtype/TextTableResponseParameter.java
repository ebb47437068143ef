package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind text table.
 */
public class TextTableResponseParameter extends Asam3dPrimitiveResponseParameter
{
}
