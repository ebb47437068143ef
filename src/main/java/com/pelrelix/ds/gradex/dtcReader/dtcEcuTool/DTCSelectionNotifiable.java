package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;

/**
 * Classes implementing this interface can help to dispatch DtcSelectionEvents.
 * 
 *  
 */
public interface DTCSelectionNotifiable {

  /**
   * Reports that a panel's DTC at this index was clicked, so the helper can update selection.
   */
  public void fireDtcSelectionChange(DtcPanel source, DtcContainer data, int index);
  
}
