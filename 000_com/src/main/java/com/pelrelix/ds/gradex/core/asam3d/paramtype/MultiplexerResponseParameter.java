package com.pelrelix.ds.gradex.core.asam3d.paramtype;

public class MultiplexerResponseParameter extends com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport
{
}
