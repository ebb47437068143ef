package com.pelrelix.ds.gradex.function;

public interface FunctionModel
{
}
