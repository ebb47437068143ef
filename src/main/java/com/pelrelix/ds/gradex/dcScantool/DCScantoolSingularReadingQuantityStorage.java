package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.interactor.ExternalTrigger;
import com.pelrelix.ds.gradex.interactor.ExternalTriggers;
import com.pelrelix.ds.gradex.interactor.TriggerLockedException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Implementation of the QuantityStorage for Scan-Tool capabilities in the DiaLogic / Live-Data
 *
 * Every signal is read by its own trigger (singular reading).
 */
public class DCScantoolSingularReadingQuantityStorage extends DCScantoolQuantityStorage {

  /**
   * The TriggerSet holding all registered triggers.
   */
  private ExternalTriggers allTriggers = new ExternalTriggers(100);

  /**
   * The TriggerSet holding the triggers which pass the display filter.
   */
  private ExternalTriggers filteredTriggers = new ExternalTriggers(100);

  /**
   * Creates the Quantity storage for a Scan Tool
   * 
   * @param context
   *          The Tactic Context for the Exception handling
   * @param model
   *          The DC Scan Tool for collecting the values for the Scan Tool
   * @param cacheTime
   *          value to determine the rate, with which the UI is updated
   * @param evaluateLimits
   *          steers, if the limits for the signals should be evaluated within the storage
   */
  public DCScantoolSingularReadingQuantityStorage(TacticContext context, DCScantoolModel model,
      int cacheTime, boolean evaluateLimits) {
    super(context, model, cacheTime, evaluateLimits);
    // Initially the filter passes all triggers
    this.filteredTriggers.add(allTriggers);
  }

  /**
   * Activates the filtered triggers asynchronously.
   */
  @Override
  protected void doStartScanning() {
    // Activation runs later through WorkUtilities, so the scan start returns before any trigger is
    // activated. Only triggers in the filtered set at that moment are activated.
    WorkUtilities.runLater(new Runnable() {

      @Override
      public void run() {
        DCScantoolSingularReadingQuantityStorage.this.filteredTriggers.activate();
      }
    });
  }

  @Override
  protected void doStopScanning() {
    // Nothing to do
  }

  @Override
  public boolean isScanning() {
    // Always reports false, even after scanning has started, because readings are driven by the
    // individual triggers.
    return false;
  }

  /**
   * Requests a trigger for the signal identified by the quantityObserverBean and arms it.
   * 
   * @param quantityObserverBean
   *          Definition of the signal, which should be queried
   */
  @SuppressWarnings("restriction")
  @Override
  protected void registerObserver(QuantityObserverBean quantityObserverBean) {
    try {
      ExternalTrigger externalTrigger =
          (ExternalTrigger) quantityObserverBean.requestTrigger(ExternalTrigger.class, getQuantityObserverAttributes(), this);
      if (externalTrigger != null) {
        // Only non-null triggers are recorded. A locked trigger is logged and skipped, so that
        // signal gets no reading.
        this.allTriggers.add(externalTrigger);
        // Activate early
        externalTrigger.armTrigger(true);
      }
    } catch (TriggerLockedException e) {
      ApplicationLogger.getLogger(DCScantoolSingularReadingQuantityStorage.class).warn(
          "XENTRY.SCANTOOLUI.0017", "Trigger locked");
    }
  }

  /**
   * If the filter using QuantityObserver has been cleared, the appropriate handling in the Quantity storage for
   * Scan-Tool capabilities has to be done
   */
  @Override
  protected void clearDisplayQuantityFilter() {
    // Clearing and then re-adding the full set makes the filter pass every registered trigger
    // again, the same state the constructor sets up.
    this.filteredTriggers.clear();
    this.filteredTriggers.add(this.allTriggers);
  }

  /**
   * Prepare a new Filter using QuantityObservers. Triggers must be cleared
   */
  @Override
  protected void preSetNewDisplayQuantityFilter() {
    this.filteredTriggers.clear();
  }

  /**
   * Add this QuantityObserver to the set of QuantityObservers, which will be still active
   * 
   * @param qob
   *          the QuantityObserver, which will still be active
   */
  @Override
  protected void addToDisplayQuantityFilter(QuantityObserverBean qob) {
    try {
      // A fresh trigger is requested for the observer here. A null result is passed to add
      // unchecked, and a locked trigger is left out of the filter without logging.
      this.filteredTriggers.add(qob.requestTrigger(ExternalTrigger.class,
          getQuantityObserverAttributes(), this));
    } catch (TriggerLockedException e) {
      // Locked triggers are skipped
    }
  }

  /**
   * The modifying of the Display - filtering using Quantity Observers has finished. No work has to be done here.
   */
  @Override
  protected void postSetNewDisplayQuantityFiler() {
    // No work here
  }

  @Override
  public void dispose() {
    // Triggers are disarmed before the sets are cleared. Once cleared, the storage no longer holds
    // them and could not reach them to disarm.
    this.allTriggers.armTrigger(false);
    this.filteredTriggers.armTrigger(false);
    this.allTriggers.clear();
    this.filteredTriggers.clear();
    super.dispose();
  }

}
