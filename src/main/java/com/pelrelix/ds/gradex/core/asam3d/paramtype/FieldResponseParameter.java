package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind field.
 */
public class FieldResponseParameter extends Asam3dResponseParameterSupport
{
}
