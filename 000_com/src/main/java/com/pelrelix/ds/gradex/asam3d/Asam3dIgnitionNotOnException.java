package com.pelrelix.ds.gradex.asam3d;

public class Asam3dIgnitionNotOnException
{
}
