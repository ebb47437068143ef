package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A request parameter of kind end of pdu.
 */
public class EndOfPduParameter extends Asam3dParameterSupport
{
}
