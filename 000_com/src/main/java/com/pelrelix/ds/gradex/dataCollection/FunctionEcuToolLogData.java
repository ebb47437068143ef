package com.pelrelix.ds.gradex.dataCollection;

public class FunctionEcuToolLogData
{
}
