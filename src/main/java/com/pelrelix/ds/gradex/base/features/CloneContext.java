package com.pelrelix.ds.gradex.base.features;

/**
 * The state of one copy operation, handed to each object that is cloned in it.
 */
public class CloneContext
{
}
