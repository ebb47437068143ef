package com.pelrelix.ds.gradex.dasti;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.ComponentChild;

/**
 * Disk Atomic Structure Tree Picture Importer. <br>
 */
@Deprecated
public class DastiPictureImporter extends ContainerAtom implements
        ComponentChild {

    /**
     * Returns the nucleus created by this atom.
     * 
     * @return the nucleus created by this atom.
     */
    @Override
    protected Nucleus createNucleus() {
        // The accessors cast getNucleus() to DastiPictureImporterNucleus, so this must return that
        // type or a subclass.
        return new DastiPictureImporterNucleus();
    }

    public String getXmlTag() {
        return "DASTI-PICTURE-IMPORTER"; //$NON-NLS-1$
    }

    /**
     * Returns the current import counter value.
     * 
     * @return the import counter.
     */
    public int getImportCounter() {
        // Reads the value held by the nucleus; the atom keeps no copy of its own.
        return ((DastiPictureImporterNucleus) getNucleus()).getImportCounter();
    }

    /**
     * Sets the current import counter value. This change is notified.
     * 
     * @param importCounter
     *            the import counter.
     */
    public void setImportCounter(int importCounter) {
        // The nucleus setter returns the previous value, so the event carries the true old value
        // without a separate read.
        int old = ((DastiPictureImporterNucleus) getNucleus())
                .setImportCounter(importCounter);

        // Listeners are notified even if the value did not change; PropertyChangeSupport drops
        // equal int values only if the base class uses it.
        firePropertyChange(PROPERTY_IMPORT_COUNTER,
                old,
                importCounter);
    }

    // ========================================================
    // Property names
    // --------------------------------------------------------

    public static final String PROPERTY_IMPORT_COUNTER =
        "importCounter"; //$NON-NLS-1$

    // ========================================================
    // Overridden methods
    // --------------------------------------------------------

    public boolean isPersistent() {
        // not stored as a persistent object
        return false;
    }
}
