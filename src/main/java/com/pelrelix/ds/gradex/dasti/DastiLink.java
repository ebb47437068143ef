package com.pelrelix.ds.gradex.dasti;

import com.pelrelix.ds.gradex.atom.GrShortcut;
import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * represents a disk atomic structure tree link. <br>
 */
@Deprecated
public class DastiLink extends GrShortcut {

    @Override
    protected Nucleus createNucleus() {
        return new DastiLinkNucleus();
    }

    public String getXmlTag() {
        // Element name used for XML output of this atom; keep it stable for existing documents.
        return "DASTI-LINK"; //$NON-NLS-1$
    }

    public boolean isPersistent() {
        // not stored as a persistent object
        return false;
    }
}
