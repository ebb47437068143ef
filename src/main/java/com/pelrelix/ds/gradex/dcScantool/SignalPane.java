package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;

/**
 * Interface for those components that can hold a signal 
 */
public interface SignalPane {
    
    /**
     * Called for each new sample; scope implementations add a point to their history on every
     * call.
     */
    public void setSignalData(SignalData signalData);
    public void setValueName(String valueName);
    public void setPlaying(boolean playing);
    /**
     * The range is in milliseconds.
     */
    public void setGraphTimeRange(long scopeTime);
}
