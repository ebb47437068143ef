/*
 * Shows one bargraph panel per signal of a DCScantoolQuantityStorage, stacked in a single GridBag
 * column with alternating row backgrounds. setScantoolData must be called first: it builds the
 * panels, indexed like the storage, and clears the row filter, which lays them out. A row filter
 * of storage indices restricts the visible panels and sets their order. scantoolDataChanged queues
 * each new value onto the event thread for the panel at the changed index until dispose sets a
 * flag. addedToPresenter fills every panel with the storage's current data.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.PresenterBargraphPanel;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DCScantoolBargraphDataView extends JPanel implements DCScantoolDataView
{
  /**
   * Reads the outer fields live. With no filter it walks all bargraphs in order; otherwise it
   * walks the filter entries as indices, so {2, 0} yields bargraphs[2] and then bargraphs[0].
   */
  public class FilteredBargraphIterator implements Iterator
  {
    private int position = 0;

    /**
     * We don't support remove.
     */
    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
      // A null or empty filter means all panels are shown.
      if (rowFilter == null || rowFilter.length == 0)
      {
        if (bargraphs != null && position < bargraphs.length)
        {
          return true;
        }
      }
      else
      {
        if (position < rowFilter.length)
        {
          return true;
        }
      }
      return false;
    }

    /**
     * @see java.util.Iterator#next()
     */
    public Object next()
    {
      if (rowFilter == null || rowFilter.length == 0)
      {
        if (position >= bargraphs.length)
        {
          throw new NoSuchElementException();
        }
        return bargraphs[position++];
      }
      else
      {
        // A filter entry outside 0..bargraphs.length-1 ends iteration with NoSuchElementException.
        if (position < rowFilter.length && rowFilter[position] < bargraphs.length && rowFilter[position] >= 0)
        {
          return bargraphs[rowFilter[position++]];
        }
        else
        {
          throw new NoSuchElementException();
        }
      }
    }
  }

  private DCScantoolQuantityStorage dcsQuantityStorage;
  private PresenterBargraphPanel[] bargraphs;
  private int[] rowFilter;
  private boolean isDisposed;

  /**
   * Construct a new display.  Don't forget to call {@link #setScantoolData(DCScantoolQuantityStorage)}
   * before actually using the display.
   */
  public DCScantoolBargraphDataView()
  {
    setLayout(new GridBagLayout());
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#setRowFilter(int[])
   */
  public void setRowFilter(int[] filter)
  {
    // The filter must not be null. It is copied, so later changes to the caller's array don't
    // change the view.
    rowFilter = new int[filter.length];
    System.arraycopy(filter, 0, rowFilter, 0, filter.length);

    reAddBargraphsForCurrentFilter();
  }

  /**
   * Removes the row filter so that all bargraphs are shown.
   */
  public void clearRowFilter()
  {
    setRowFilter(new int[0]);
  }

  private void reAddBargraphsForCurrentFilter()
  {
    // Each call rebuilds the layout from scratch.
    removeAll();
    GridBagConstraints stdBarConstraints = new GridBagConstraints();
    stdBarConstraints.gridx = 0;
    stdBarConstraints.gridy = 0;
    stdBarConstraints.weightx = 1.0d;
    stdBarConstraints.fill = GridBagConstraints.HORIZONTAL;
    stdBarConstraints.insets = new Insets(2, 5, 2, 5);
    Iterator it = new FilteredBargraphIterator();
    while (it.hasNext())
    {
      PresenterBargraphPanel panel = (PresenterBargraphPanel) it.next();
      // Colour is chosen from gridy before the increment, so the first, third and later odd rows
      // get getOddRowBackground.
      panel.setBackground(stdBarConstraints.gridy % 2 == 0 ? SwingDeliveryUI.getOddRowBackground() : SwingDeliveryUI.getEvenRowBackground());
      panel.setOpaque(true);
      // Incremented before add, so panels take rows 1 to n and row 0 stays empty.
      stdBarConstraints.gridy++;
      add(panel, stdBarConstraints);
    }

    // A transparent filler with weighty 1 takes all spare height, keeping the bars packed at the
    // top.
    stdBarConstraints.gridy++;
    stdBarConstraints.fill = GridBagConstraints.BOTH;
    stdBarConstraints.weighty = 1d;
    JPanel bottomSpacePanel = new JPanel();
    bottomSpacePanel.setOpaque(false);
    add(bottomSpacePanel, stdBarConstraints);
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#setScantoolData(com.pelrelix.ds.gradex.dcScantool.DCScantoolQuantityStorage)
   */
  public void setScantoolData(DCScantoolQuantityStorage dcsqs)
  {
    dcsQuantityStorage = dcsqs;
    // Panel i matches storage index i, which is the index carried by change events.
    bargraphs = new PresenterBargraphPanel[dcsqs.getSize()];
    for (int i = 0; i < bargraphs.length; i++)
    {
      bargraphs[i] = new PresenterBargraphPanel();
      bargraphs[i].setValueName(dcsQuantityStorage.getSignalName(i));
      bargraphs[i].setShowUnitsOnName(true);
    }
    clearRowFilter();
  }

  private void updateGraph(final SignalData signal, final int index)
  {
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // The index is a storage index, not a visible row, so filtered-out panels still receive
          // updates.
          bargraphs[index].setSignalData(signal);
        }
      });
  }

  /*
   * (non-Javadoc)
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#scantoolDataChanged(com.pelrelix.ds.gradex.authoring.SignalData, com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent)
   */
  public void scantoolDataChanged(SignalData signal, DCScantoolDataChangeEvent sdcEvent)
  {
    // Checked when the event arrives; updates already queued before dispose still run.
    if (!isDisposed)
    {
      updateGraph(signal, sdcEvent.getChangedIndex());
    }
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#dispose()
   */
  public void dispose()
  {
    // Only stops new updates; the panels and layout stay in place.
    isDisposed = true;
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#addedToPresenter(boolean)
   */
  public void addedToPresenter(boolean playing)
  {
    for (int i = 0; i < bargraphs.length; i++)
    {
      // Pushes current data directly on the calling thread before asking the storage to update its
      // signals.
      bargraphs[i].setSignalData(dcsQuantityStorage.getSignalData(i));
    }
    dcsQuantityStorage.updateSignals(false);
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#pause()
   */
  public void pause()
  {
    // nothing to do here
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#play()
   */
  public void play()
  {
    // nothing to do here
  }

  /*
   * (non-Javadoc)
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#removedFromPresenter(boolean)
   */
  public void removedFromPresenter(boolean playing)
  // nothing to do here
  {
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolDataView#getViewerComponent()
   */
  public Component getViewerComponent()
  {
    return this;
  }
}
