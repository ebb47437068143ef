package com.pelrelix.ds.gradex.core.asam3d.paramtype;

/**
 * A response parameter of kind end of pdu.
 */
public class EndOfPduResponseParameter extends FieldResponseParameter
{
}
