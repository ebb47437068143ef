package com.pelrelix.ds.gradex.interactor;

/**
 * A trigger that an observer hands out to one waiter at a time (see requestTrigger/relinquishTrigger).
 */
public interface Trigger {
}
