package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;

/**
 * An ECU of the short test or the DTC ECU tool.
 */
public class DtcEcuItem extends DtcItem
{
}
