package com.pelrelix.ds.gradex.presentation;

/**
 * Marker interface that should be implemented by presenters that have a
 * "busy" state.
 */
public interface BusySwingPresenter
{
}
