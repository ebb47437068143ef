package com.pelrelix.ds.gradex.tactic;

/**
 * Marks an exception handler whose answer does not end the handling of its container.
 */
public interface NoActionExceptionHandler extends ExceptionHandler {
}
