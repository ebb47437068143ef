/*
 * Reads scan quantities continuously by giving each registered observer a repeating trigger and
 * starting or stopping them as one group. Every trigger goes into allTriggers, while
 * filteredTriggers holds the triggers that are actually armed: at first the whole allTriggers
 * group, or, once a display filter is set, only the triggers requested for the filtered
 * quantities. The triggerStatusArmed flag remembers whether scanning is on, so that rebuilding the
 * filter re-arms the new set in the same state.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.interactor.RepeatTrigger;
import com.pelrelix.ds.gradex.interactor.RepeatTriggers;
import com.pelrelix.ds.gradex.interactor.TriggerLockedException;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.ApplicationLogger;

public class DCScantoolContinuousReadingQuantityStorage extends DCScantoolQuantityStorage
{
	
	private static ApplicationLogger logger;

  /**
   * Created on first use and registered under DCScantoolQuantityStorage, so warnings appear under
   * the parent class's logger.
   */
  private static ApplicationLogger getLogger() {
    if (logger == null) {
      logger =  ApplicationLogger.getLogger(DCScantoolQuantityStorage.class);
    }
    return logger;
  }  
  private static final int DEFAULT_REPEAT_INTERVAL = 1000; // milliseconds

  /** The triggers of all quantities */
  private final RepeatTriggers allTriggers = new RepeatTriggers(100);

  /** The final triggers of the quantities which are filtered via table-settings */
  private final RepeatTriggers filteredTriggers = new RepeatTriggers(100);

  /** For quick response the current state of the trigger is saved here */
  private volatile boolean triggerStatusArmed;
  
  private int triggerRepeatIntervall;
  
  /**
   * Construct quantity storage for continuous reading.
   * @param context the context to run inside
   * @param model the GUI component
   * @param cacheTime time to cache within the quantity storage in milliseconds
   */
  public DCScantoolContinuousReadingQuantityStorage(TacticContext context, DCScantoolModel model, int cacheTime) {
    // Uses evaluateLimits true and a repeat interval of 1000 ms.
    this(context, model, cacheTime, true, DEFAULT_REPEAT_INTERVAL);
  }
  
  public DCScantoolContinuousReadingQuantityStorage(TacticContext context, DCScantoolModel model, int cacheTime, boolean evaluateLimits, int repeatInterval) {
    super(context, model, cacheTime, evaluateLimits);
    // Until a filter is set, arming filteredTriggers arms every registered trigger through this
    // nested group.
    this.filteredTriggers.add(this.allTriggers);
    this.triggerRepeatIntervall = repeatInterval;
  }

  @Override
  protected void registerObserver(QuantityObserverBean quantityObserverBean)
  {
    try {
      final RepeatTrigger trig = (RepeatTrigger) quantityObserverBean.requestTrigger(RepeatTrigger.class, this.getQuantityObserverAttributes(), this);
      // A null trigger is skipped, so that quantity is never read repeatedly.
      if (trig != null) {
        trig.setRepeatInterval(this.triggerRepeatIntervall);
        this.allTriggers.add(trig);
      }
    } catch(TriggerLockedException e) {
    	getLogger().warn("XENTRY.SCANTOOLUI.0003", "Trigger locked");
    }
  }

  @Override
  public boolean isScanning()
  {
    // Answers from the saved flag without asking the triggers.
    return this.triggerStatusArmed;
  }

  @Override
  protected void doStartScanning()
  {
    this.filteredTriggers.armTrigger(true);
    this.triggerStatusArmed = true;
  }


  @Override
  protected void doStopScanning()
  {
    this.filteredTriggers.armTrigger(false);
    this.triggerStatusArmed = false;
  }


  @Override
  protected void clearDisplayQuantityFilter()
  {
    // preSetNewDisplayQuantityFilter disarmed allTriggers, so they are re-armed here to match the
    // current scanning state.
    this.allTriggers.armTrigger(this.triggerStatusArmed);
    this.filteredTriggers.clear();
    this.filteredTriggers.add(this.allTriggers);
  }

  @Override
  protected void preSetNewDisplayQuantityFilter()
  {
    // Disarms every trigger so that only those added through addToDisplayQuantityFilter are armed
    // again by the post step.
    this.allTriggers.armTrigger(false);
    this.filteredTriggers.clear();
  }

  @Override
  protected void addToDisplayQuantityFilter(QuantityObserverBean quantityObserverBean)
  {
    try {
      // If the trigger is locked, the exception is ignored and the quantity stays out of the
      // filtered set.
      this.filteredTriggers.add(quantityObserverBean.requestTrigger(RepeatTrigger.class, this.getQuantityObserverAttributes(), this));
    } catch(TriggerLockedException e) { }
  }

  @Override
  protected void postSetNewDisplayQuantityFiler()
  {
    this.filteredTriggers.armTrigger(this.triggerStatusArmed);    
  }

  @Override
  public void dispose()
  {
    // Disarms both groups before clearing them so that no trigger is left running once it is no
    // longer referenced.
    allTriggers.armTrigger(false);
    filteredTriggers.armTrigger(false);
    allTriggers.clear();
    filteredTriggers.clear();
    super.dispose();
  }
}
