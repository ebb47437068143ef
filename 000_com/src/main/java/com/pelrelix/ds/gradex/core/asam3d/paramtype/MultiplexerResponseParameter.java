package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind multiplexer.
 */
public class MultiplexerResponseParameter extends Asam3dResponseParameterSupport
{
}
