/*
 * Records one DTC selection change, holding the newly selected container and index together with
 * the previous pair. DTCSelectionSupport builds it before notifying its listeners.
 */
package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;

import java.util.EventObject;

/**
 * The DTC selection event
 * 
 *  
 */
public class DtcSelectionEvent extends EventObject {

  /**
   * Null when the change deselects, which happens when the same expanded panel is chosen again.
   */
  private DtcContainer data;

  private int index;
  
  /**
   * Null if nothing was selected before.
   */
  private DtcContainer oldData;
  
  private int oldIndex; 

  public DtcSelectionEvent(Object source, DtcContainer data, int index, DtcContainer oldData, int oldIndex) {
    super(source);
    this.data = data;
    this.index = index;
    
    this.oldData = oldData;
    this.oldIndex = oldIndex;
  }
  
  public DtcContainer getDtcContainer() {
    return this.data;
  }
  
  public int getIndex() {
    return this.index;
  }

  public DtcContainer getOldDtcContainer() {
    return this.oldData;
  }
  
  public int getOldIndex() {
    return this.oldIndex;
  }
}
