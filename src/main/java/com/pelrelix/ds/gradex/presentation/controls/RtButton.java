package com.pelrelix.ds.gradex.presentation.controls;

/**
 * Marker interface for components.
 */
public interface RtButton {
}
