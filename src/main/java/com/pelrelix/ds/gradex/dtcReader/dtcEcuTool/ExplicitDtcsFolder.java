package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A folder of DTC atoms (ICAsam3dDcxDtc) of a DTC ECU tool: when present, the tool shows these DTCs
 * only (with the status read for them).
 */
public class ExplicitDtcsFolder extends ContainerAtom
{
}
