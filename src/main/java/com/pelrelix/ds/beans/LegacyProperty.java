package com.pelrelix.ds.beans;

/**
 * Marks a property kept only for reading old files: the property sheet shows no editor for it.
 */
public interface LegacyProperty {
}
