package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.dtcReader.common.v3.BackgroundExecutionWaitScreen;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * Wrapper class for TacticListener.
 * On every listener event the wait screen is hidden before the event is passed to the wrapped listener.
 */
public class HideWaitScreenTacticListener implements TacticListener {
    private TacticListener origListener;
    private BackgroundExecutionWaitScreen waitScreen;

    /**
     * Constructor
     * @param aListener listener interface which is wrapped
     * @param waitScreen wait screen that gets hidden by each event
     */
    public HideWaitScreenTacticListener(TacticListener aListener, BackgroundExecutionWaitScreen waitScreen) {
        origListener = aListener;
        this.waitScreen = waitScreen;
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.tactic.TacticListener#tacticComplete(com.pelrelix.ds.gradex.tactic.TacticResult) */
    /**
     * Hides wait screen. Passes event to original listener.
     */
    public void tacticComplete(TacticResult result) {
        // The wait screen is hidden before delegating, so it is already gone when the wrapped
        // listener reacts, even if that listener throws.
        waitScreen.hide();
        origListener.tacticComplete(result);
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.tactic.TacticListener#tacticException(com.pelrelix.ds.gradex.exception.ExceptionEvent) */
    /**
     * Hides wait screen. Passes event to original listener.
     */
    public void tacticException(ExceptionEvent event) {
        waitScreen.hide();
        origListener.tacticException(event);
    }
}
