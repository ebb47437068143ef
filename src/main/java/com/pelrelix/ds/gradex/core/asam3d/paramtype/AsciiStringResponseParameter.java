package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind ascii string.
 */
public class AsciiStringResponseParameter extends Asam3dPrimitiveResponseParameter
{
}
