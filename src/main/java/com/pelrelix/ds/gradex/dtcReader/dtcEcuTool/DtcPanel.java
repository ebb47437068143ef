package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.util.EventObject;

import javax.swing.JPanel;

/**
 * The DTC panel.
 *
 */
public class DtcPanel extends JPanel implements Disposable,
    ContainerChildEventReceiver {
  private DTCSelectionNotifiable selectionHelper;

  private DtcTitlePanel panel;

  // The containing ECU.
  private DtcContainer dtcContainer;

  // The Position in the ECU.
  private int containerIndex;

  // The disposal state of this class.
  private boolean isDisposed = false;

  private final DtcReadingToolPresenterAttributes presenterAttributes;

  public DtcPanel(
      DtcContainer data,
      int index,
      DtcReadingToolPresenterAttributes presenterAttributes) {
    this.dtcContainer = data;
    this.containerIndex = index;
    this.presenterAttributes = presenterAttributes;
    setLayout(new BorderLayout());

    // This must run before add, because updateData creates the title panel that add places on the
    // panel.
    updateData(data, index);
    add(panel, BorderLayout.NORTH);

    // Not selected by default.
    setSelected(false);
  }

  //	 Updade the data model.
  public void updateData(DtcContainer data, int newContainerIndex) {
    // The index must be valid for data.getDtcAt; it is looked up before any fields change.
    DtcResult dtc = data.getDtcAt(newContainerIndex);
    this.dtcContainer = data;
    this.containerIndex = newContainerIndex;

    // The title panel is created once and later updates reuse it.
    if (panel == null) {
      this.panel = new DtcTitlePanel(dtc, this.presenterAttributes);
    }
    else {
      panel.updateData(dtc);
    }
  }

  /**
   * Returns the dtc identifier.
   *
   * @return The dtc identifier.
   */
  public String getDtcIdentifier() {
    // The result is looked up each time, so it follows the last updateData.
    return dtcContainer.getDtcAt(containerIndex).getIdentifier();
  }

  /**
   * Sets the selection Helper
   */
  public void setSelectionHelper(DTCSelectionNotifiable helper) {
    this.selectionHelper = helper;
  }

  /**
   * Changes the graphical appearance to selected.
   *
   * @param selected
   *      Indicating whether <b>this</b> has changed to selected or not.
   */
  public void setSelected(boolean selected) {
    panel.setSelected(selected);
  }

  /**
   * Returns if <b>this</b> is expanded of not.
   *
   * @return
   *      true if <b>this</b> is expanded; false otherwise.
   * @see com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcTitlePanel#isExpanded()
   */
  public boolean isExpanded() {
    return panel.isExpanded();
  }

  /**
   * Expand or collpase <b>this</b> without checking
   * if this status is true or not.
   *
   * @param expanded
   *      The new Expand-Status.
   * @param spreadEvent
   *      Indicating if the event-bubble should be raised.
   */
  public void setExpanded(boolean expanded, boolean spreadEvent) {
    panel.setExpanded(expanded, spreadEvent);
  }

  /**
   * Disposes this class.
   *
   * @see com.pelrelix.ds.util.Disposable#dispose()
   */
  public void dispose() {
    if (isDisposed)
      return;
    isDisposed = true;

    // Disposing this panel also disposes its selection helper, which may be shared with other
    // panels.
    Base.dispose(selectionHelper);
    Base.dispose(panel);
  }

  /**
   * Informs this listener that a container child event has occurred.
   *
   * @see com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver#containerChildEventOccured(java.util.EventObject)
   */
  public void containerChildEventOccured(EventObject e) {
    // Without a helper a click is ignored; each click is forwarded with the panel's current
    // container and index.
    if (this.selectionHelper != null)
      selectionHelper.fireDtcSelectionChange(this, this.dtcContainer,
          this.containerIndex);
  }

  /**
   * Updates the status icons of the panel.
   */
  public void updateStatusIcons() {
    panel.updateStatusIcons();
  }
}
