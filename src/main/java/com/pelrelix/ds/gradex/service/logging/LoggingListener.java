package com.pelrelix.ds.gradex.service.logging;

import java.util.EventListener;

/**
 * Told when the model change log closes a checkpoint (an undo step) or aborts the open one.
 */
public interface LoggingListener extends EventListener {

	void newCheckpoint(CheckpointEvent event);

	/**
	 * Called after the undo steps have run; the event's name is null.
	 */
	void abortCheckpoint(CheckpointEvent event);
}
