package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

public class ShortTestToolStatusBar
{
}
