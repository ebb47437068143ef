package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Marker interface with no members.
 */
public interface Asam3dLinkChild
{
}
