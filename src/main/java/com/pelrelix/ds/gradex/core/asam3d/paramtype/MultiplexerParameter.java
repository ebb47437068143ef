package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind multiplexer.
 */
public class MultiplexerParameter extends Asam3dParameterSupport
{
}
