package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A folder of ECUs (DtcItem) of the short test that form a main group; its name is the group's.
 */
public class EcuGroupingFolder extends ContainerAtom
{
}
