/*
 * Adds no members and only inherits PreferredPropertyAssistant, under its own serial version.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.atom.assistant.PreferredPropertyAssistant;

public class GrAtomAssistant extends PreferredPropertyAssistant
{

    private static final long serialVersionUID = -3666454505009994950L;

}
