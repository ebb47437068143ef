package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

public interface FunctionTreeNode
{
}
