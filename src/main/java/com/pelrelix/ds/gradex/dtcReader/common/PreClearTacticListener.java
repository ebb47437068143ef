package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Listens for the Pre-clear tactic execution to start the Clear DTC operation or abort execution
 * based on the tactic result when execution is complete.
 */
public abstract class PreClearTacticListener implements TacticListener {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(PreClearTacticListener.class);
    private final DtcsPresenterSupport presenterSupport;
    private final boolean ignoreException;

    /**
     * Creates a new {@code PreClearTacticListener} instance.
     *
     * @param presenterSupport
     *          The DTCs presenter support.
     * @param ignoreException
     *          {@code true} indicates that the clear operation should execute after the Pre-clear tactic throws an
     *          exception. {@code false} indicates that the clear operation should not execute after the Pre-clear
     *          tactic throws an exception.
     */
    public PreClearTacticListener(DtcsPresenterSupport presenterSupport, boolean ignoreException) {
        this.presenterSupport = presenterSupport;
        this.ignoreException = ignoreException;
    }

    /** {@inheritDoc} */
    @Override
    public void tacticComplete(TacticResult result) {
        // Completion always starts the clear, whatever the tactic result holds.
        LOGGER.info("XENTRY.SHORTTESTUI.0096", "Pre-clear tactic completed.");
        // Notify the provided presenter support so it may start the DTC Runner for the Clear operation
        presenterSupport.startClearDtcRunner();
    }

    /** {@inheritDoc} */
    @Override
    public void tacticException(ExceptionEvent event) {
        // ControlFlowException is passed to the presenter ahead of ignoreException, so it neither
        // starts the clear nor calls onAbort.
        if (event.getException() instanceof ControlFlowException) {
            // Control Flow Exceptions don't abort or allow execution to continue
            presenterSupport.presenterException(event);
        } else if (ignoreException) {
            // Log ignored exception
            LOGGER.warn("XENTRY.SHORTTESTUI.0097", "Ignored Pre-clear tactic exception: ", event.getException());
            // Notify the provided presenter support so it may start the DTC Runner for the Clear operation
            presenterSupport.startClearDtcRunner();
        } else {
            // Log the exception before aborting
            LOGGER.error("XENTRY.SHORTTESTUI.0098", "Clear aborted. Pre-clear tactic exception: ", event.getException());
            // Called only for exceptions that are not control-flow exceptions when ignoreException
            // is false; the clear runner is not started on this path.
            onAbort(event);
        }
    }

    /**
     * Implement to cancel Clear DTC execution in a context dependent way.
     *
     * @param exceptionEvent
     *          The exception event that caused the abort.
     */
    protected abstract void onAbort(ExceptionEvent exceptionEvent);
}
