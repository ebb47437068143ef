/*
 * Event carrying two DtcContainers for an ECU selection, stored as given: the current data and the
 * previous data.
 */
package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;

import java.util.EventObject;

public class EcuSelectionEvent extends EventObject
{

    private DtcContainer data;
    private DtcContainer oldData;

    public EcuSelectionEvent(Object source, DtcContainer data, DtcContainer oldData)
    {
        super(source);
        this.data = data;
        this.oldData = oldData;
    }

    public DtcContainer getData()
    {
        return data;
    }

    public DtcContainer getOldData()
    {
        return oldData;
    }


}
