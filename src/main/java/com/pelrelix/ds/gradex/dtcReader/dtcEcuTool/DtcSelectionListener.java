package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import java.util.EventListener;

/**
 * Defines an object which listens to DtcSelection Events.
 * 
 *
 *  
 */
public interface DtcSelectionListener extends EventListener {

  /**
   * Called synchronously, in registration order, on the thread that fired the change.
   */
  public void selectionChanged(DtcSelectionEvent e);
  
}
