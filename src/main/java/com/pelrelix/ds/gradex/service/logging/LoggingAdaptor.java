package com.pelrelix.ds.gradex.service.logging;

/**
 * A logging listener that does nothing; subclasses override what they need.
 */
public class LoggingAdaptor implements LoggingListener {

	@Override
	public void newCheckpoint(CheckpointEvent event) {
	}

	/**
	 * Does nothing; a subclass can override it to react after the open changes have been undone.
	 */
	@Override
	public void abortCheckpoint(CheckpointEvent event) {
	}
}
