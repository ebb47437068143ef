package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.gradex.plot.PlotCSVExport;
import com.pelrelix.ds.gradex.plot.QSDataProvider;
import com.pelrelix.ds.gradex.plot.RealtimePlot;
import com.pelrelix.ds.gradex.plot.ScrollableChartPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This is the class for the creation of the real time plot. This class uses
 * {@link RealtimePlot} for the creation of the plot with real time update with
 * a time interval of every 200 ms
 * 
 * @see RealtimePlot
 */
public class DCScantoolPlotDataView extends JPanel
                                    implements DCScantoolDataView {

  private transient DCScantoolQuantityStorage dcsQuantityStorage;
  private transient RealtimePlot realtimePlot;
  private Timer clock;
  private ScrollableChartPanel chartPanel;
  /**
   * Set by dispose so that the timer's stop no longer calls onStop on the plot once the view is
   * disposed.
   */
  private boolean disposed;

  /**
   * This constructor sets the layout for the panel. The data values to be
   * displayed are taken from the {@link DCScantoolQuantityStorage} and the
   * given {@link DCScantoolModel} supplies the various parameter settings for
   * the plot.
   * 
   * @param dcsQuantityStorage
   *          {@link DCScantoolQuantityStorage}
   * @param model
   *          {@link DCScantoolModel}
   */
  public DCScantoolPlotDataView(DCScantoolQuantityStorage dcsQuantityStorage,
                                DCScantoolModel model) {
    setLayout(new BorderLayout());
    this.dcsQuantityStorage = dcsQuantityStorage;

    QSDataProvider dataProvider = new QSDataProvider(dcsQuantityStorage);
    // The plot reads its data through a provider that wraps the same quantity storage this view
    // refreshes.
    realtimePlot = new RealtimePlot(model.getXRange(), model.unifiedYAxis(), dataProvider);
  //creation a timer with time interval of 200ms
    clock = new Timer(200, e -> realtimePlot.fireChartChanged()) {
      @Override
      public void start() {
        super.start();
        // onStart runs after the timer is started, so every play or add starts both the redraw and
        // the plot's own start handling.
        realtimePlot.onStart();
      };

      @Override
      public void stop() {
        // Skipped after dispose, because dispose calls clock.stop before removing the components.
        if (!disposed) {
          realtimePlot.onStop();
        }
        super.stop();
      };
    };
  }

  @Override
  public void setScantoolData(DCScantoolQuantityStorage dcsqs) {
    // no interest
  }

  @Override
  public void scantoolDataChanged(SignalData signal,
                                  DCScantoolDataChangeEvent sdcEvent) {
    realtimePlot.processSignal(signal, sdcEvent.getChangedIndex());
  }

  @Override
  public void addedToPresenter(boolean playing) {
    // Refreshes the signals before the redraw timer starts, so the first redraws use current data.
    dcsQuantityStorage.updateSignals(false);
    clock.start();
  }

  @Override
  public void removedFromPresenter(boolean playing) {
    clock.stop();
  }

  @Override
  public void pause() {
    clock.stop();
  }

  @Override
  public void play() {
    clock.start();
  }

  @Override
  public void setRowFilter(int[] filter) {
    // Every filter change builds a new chart panel for the selected rows and replaces the previous
    // one.
    removeAll();
    chartPanel = realtimePlot.create(filter);
    add(chartPanel, BorderLayout.CENTER);
  }

  /**
   * This method returns this panel as a {@code Component} object.
   * 
   * @return Component object
   */
  @Override
  public Component getViewerComponent() {
    return this;
  }

  public void export() {
    new PlotCSVExport(realtimePlot).export();
  }

  public void addMarker() {
    realtimePlot.addMarker();
  }

  @Override
  public void dispose() {
    // Must be set before clock.stop so that the overridden stop skips realtimePlot.onStop.
    disposed = true;
    clock.stop();
    removeAll();
  }
}
