package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class EndOfPduResponseParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.FieldResponseParameter
{
}
