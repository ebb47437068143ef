package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;

/**
 * This interface declares the methods, a component showing the scantool data
 * with their specific characteristics e.g. bar chart, line chart, table.
 */
public interface DCScantoolDataView extends Disposable {

  /**
   * Pixel gaps shared by the view implementations for layout spacing.
   */
  static final int GAP_X = 2;
  static final int GAP_Y = 2;
  static final int SIGNAL_PANE_GAP_LEFT   = 5;
  static final int SIGNAL_PANE_GAP_RIGHT  = 5;
  static final int SIGNAL_PANE_GAP_TOP    = 2;
  static final int SIGNAL_PANE_GAP_BOTTOM = 2;
  static final int TITLE_INDENT = 5;

  /**
   * This view has to show the data for the data scantool.
   * This method has to execute all initiated work to handle data changes. E.g.
   * for creating new datasets.
   * @param scantoolData the data to be shown by this view
   */
  void setScantoolData( DCScantoolQuantityStorage scantoolData );

  /** 
   * This view has to update its components with new scantool data.
   * @param signalData the data to render
   * @param event the change event
   */
  void scantoolDataChanged( SignalData signalData, DCScantoolDataChangeEvent event );

  /**
   * This view ist added to the entire scantool presentation. This should start
   * the data acquisition. The start was asyncron.
   */
  void addedToPresenter(boolean async );

  /**
   * This view ist removed from the scantool presentation. This should stop
   * all scantool resources keeped by this chart. The stop was asyncron.
   */
  void removedFromPresenter(boolean async );

  /**
   * Pause the rendering inside the view
   */
  void pause();

  /**
   * Play the view
   */
  void play();

  /**
   * Sets filter for the table rows.  The rows are identified by the index in the actual list of signals.
   * The rows cannot be identified by the name because a quantity can be selected more than once.
   * @param rowsIncluded an array with the row indices that should be shown.  The rows 
   * not included will be filtered (not shown).  Should be null to show all rows.
   */
  void setRowFilter( int[] rowsIncluded );

  /**
   * Returns the Swing component that renders this view, for embedding in the presenter.
   */
  Component getViewerComponent();

}

/*
 * Local variables:
 * mode:java
 * c-file-style:"j2ee-2spaces"
 * indent-tabs-mode:nil
 * End:
 */
