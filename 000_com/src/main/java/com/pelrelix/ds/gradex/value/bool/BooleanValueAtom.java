package com.pelrelix.ds.gradex.value.bool;

public class BooleanValueAtom
{
}
