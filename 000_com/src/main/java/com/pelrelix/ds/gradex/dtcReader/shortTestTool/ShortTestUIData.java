package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

public class ShortTestUIData
{
}
