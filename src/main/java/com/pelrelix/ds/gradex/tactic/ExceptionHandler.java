package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;

/**
 * A tactic that handles exceptions raised by the tactics it contains or by itself.
 */
public interface ExceptionHandler {

    /**
     * @return true when the exception has been handled and must not travel further up.
     */
    boolean handleException(TacticContext context, TacticListener listener, TacticResult result, ExceptionEvent event)
            throws Exception;
}
