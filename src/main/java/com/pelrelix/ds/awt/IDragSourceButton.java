package com.pelrelix.ds.awt;

/**
 * IDragSourceButton
 *
 * This interface is implemented by those entities that want to provide the across button dragging
 * services.
 */
public interface IDragSourceButton
{

} // IDragSourceButton
