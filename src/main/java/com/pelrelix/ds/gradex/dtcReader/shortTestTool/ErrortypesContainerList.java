package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;

import java.util.ArrayList;

/**
 * The read ECUs of a short test grouped by the kind (error type) of their DTCs.
 */
public class ErrortypesContainerList extends ArrayList<DtcContainerList<DtcContainer>>
{
}
