package com.pelrelix.ds.gradex.service.eventRecording;

/**
 * Something whose user events can be recorded.
 */
public interface EventRecorder {
}
