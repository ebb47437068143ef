/*
 * Listener with three callbacks, each receiving an EcuSelectionEvent: selection change, double
 * click and cciClicked.
 */
package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import java.util.EventListener;

public interface EcuSelectionListener extends EventListener
{

    public abstract void selectionChanged(EcuSelectionEvent event);

    public abstract void doubleclicked(EcuSelectionEvent event);

    public abstract void cciClicked(EcuSelectionEvent event);
}
