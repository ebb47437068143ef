package com.pelrelix.ds.gradex.core.asam3d;

public class Asam3dResponseSupport
{
}
