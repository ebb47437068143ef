package com.pelrelix.ds.gradex.atom;

/**
 * What an update of an atom's children (after the diagnostic data changed) is made for.
 */
public class UpdateContext
{
}
