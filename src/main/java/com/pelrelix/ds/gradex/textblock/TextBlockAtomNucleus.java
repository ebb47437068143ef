/*
 * Declares the nucleus type for text block atoms, adding nothing to MessageNucleus.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.gradex.message.MessageNucleus;

public class TextBlockAtomNucleus extends MessageNucleus
{
}
