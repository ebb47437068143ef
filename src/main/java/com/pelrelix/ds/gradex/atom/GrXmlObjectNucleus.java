package com.pelrelix.ds.gradex.atom;

/**
 * Persistent state of a GrXmlObject.
 */
public class GrXmlObjectNucleus extends ContainerNucleus
{
}
