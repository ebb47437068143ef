package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICMultiplexerResponseParameter;

/**
 * A multiplexer response parameter of the CAESAR layer; its branches are response parameters.
 */
public interface MultiplexerResponseParameter extends Asam3dResponseParameter, ICMultiplexerResponseParameter
{
}
