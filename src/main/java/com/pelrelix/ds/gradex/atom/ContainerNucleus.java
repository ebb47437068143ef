package com.pelrelix.ds.gradex.atom;

/**
 * The persistent state of a container atom. Its children are written by the container after this state.
 */
public class ContainerNucleus extends Nucleus
{
}
