package com.pelrelix.ds.gradex.dasti;

import com.pelrelix.ds.gradex.atom.GrShortcutNucleus;

/**
 * Nucleus of DastiLink. <br>
 */
@Deprecated
public class DastiLinkNucleus extends GrShortcutNucleus {
}
