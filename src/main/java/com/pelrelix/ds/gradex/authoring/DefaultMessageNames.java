package com.pelrelix.ds.gradex.authoring;

/**
 * Marks the default tag renderers of the message items (caution, ...).
 */
public interface DefaultMessageNames {
}
