package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.util.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class help to support DtcSelectionEvents.
 * 
 *  
 */
public class DTCSelectionSupport implements DTCSelectionNotifiable, Disposable {

  private ArrayList listeners = new ArrayList();

  private DtcContainer currentSelection = null;

  private int currentIndex = 0;

  private DtcPanel selectedDtcPanel = null; // old panel selected by currentIndex and
                                            // currentSelection

  private boolean isDisposed = false;

  /**
   * Adds a DTCSelectionListener.
   * 
   * @param l
   *          The DTCSelectionListener to add.
   */
  public void addDtcSelectionLister(DtcSelectionListener l) {
    // The duplicate check keeps a listener from being notified twice per event.
    if (!listeners.contains(l))
      listeners.add(l);
  }

  /**
   * Removes a registered DtcSelectionListener
   * 
   * @param l
   *          The DtcSelectionListener to remove.
   */
  public void removeDtcSelectionLister(DtcSelectionListener l) {
    listeners.remove(l);
  }

  /**
   * Clears the internal selection support.
   */
  public void clearSelection() {
    // Only the visual and the stored data are cleared; currentIndex and selectedDtcPanel keep
    // their old values.
    if (selectedDtcPanel != null)
      selectedDtcPanel.setSelected(false);
    currentSelection = null;
  }

  /**
   * Fires a DTCSelectionEvent to the related listeners.
   * 
   * @param event
   *          The event to fire.
   */
  private void fireEvent(DtcSelectionEvent event) {
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      DtcSelectionListener listener = (DtcSelectionListener) it.next();
      listener.selectionChanged(event);
    }
  }

  /**
   * @see com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DTCSelectionNotifiable#fireDtcSelectionChange(DtcPanel, DtcContainer, int)
   */
  public void fireDtcSelectionChange(DtcPanel source, DtcContainer data, int index) {
    DtcContainer tempData = data;

    //Neue Auswahl oder alte Auswahl
    if (currentSelection == data && currentIndex == index) {
      if (!source.isExpanded()) { //Panel ist eingefahren
        if (selectedDtcPanel != null) {
          selectedDtcPanel.setSelected(true);
        }
      } else {
        if (selectedDtcPanel != null) {
          selectedDtcPanel.setSelected(false);
        }
        // A null container in the event tells listeners the selection was cleared.
        tempData = null;
        selectedDtcPanel = null;
      }
    } else {
      if (selectedDtcPanel != null)
        selectedDtcPanel.setSelected(false); //Selektion abnehmen
      if (!source.isExpanded()) {
        source.setSelected(true); //Neue Auswahl
      }
      selectedDtcPanel = source;
    }

    // The event carries the previous selection, so the state fields must be updated only after
    // firing.
    DtcSelectionEvent event = new DtcSelectionEvent(this, tempData, index,
        currentSelection, currentIndex);
    this.fireEvent(event);

    this.currentSelection = tempData;
    this.currentIndex = index;
  }

  /**
   * @see com.pelrelix.ds.util.Disposable#dispose()
   */
  public void dispose() {
    if (isDisposed)
      return;
    isDisposed = true;

    // After disposing, re-adding listeners is not blocked.
    listeners.clear();
  }
}
