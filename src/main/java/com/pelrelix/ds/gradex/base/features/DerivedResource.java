package com.pelrelix.ds.gradex.base.features;

/**
 * A resource made from another one; it is never added by hand.
 */
public interface DerivedResource extends Resource {
}
