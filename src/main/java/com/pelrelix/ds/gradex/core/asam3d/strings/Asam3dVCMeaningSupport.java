package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtom;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCMeaning;
import com.pelrelix.ds.gradex.value.BooleanValue;

/**
 * Abstract base class for VC meanings.
 */
public abstract class Asam3dVCMeaningSupport
extends Asam3dContainerAtom
implements
ICAsam3dVCMeaning,
BooleanValue {

    /**
     * Meanings are leafs.
     *
     * {@inheritDoc}
     */
    public boolean isLeaf() {
        return true;
    }

    /**
     * Returns the parent folder of this meaning.
     * @return the parent folder of this meaning.
     */
    public Asam3dVCDcxMeaningFolder getAsam3dVCMeaningFolder() {
        return (Asam3dVCDcxMeaningFolder) getParent(Asam3dVCDcxMeaningFolder.class);
    }

    /**
     * {@inheritDoc}
     */
    public Boolean getReadValue() {
        String readIdentifier = getAsam3dVCMeaningFolder().getReadValueIdentifier();
        // Null when the folder has no read value; otherwise true only for the meaning whose
        // identifier was read.
        return (readIdentifier == null) ? null : Boolean.valueOf(readIdentifier.equals(getIdentifier()));
    }

    /**
     * {@inheritDoc}
     */
    public Boolean getSelectedValue() {
        String selectedIdentifier = getAsam3dVCMeaningFolder().getSelectedValueIdentifier();
        return (selectedIdentifier == null) ? null : Boolean.valueOf(selectedIdentifier.equals(getIdentifier()));
    }

    /**
     * {@inheritDoc}
     */
    public Boolean getBooleanValue() {
        Boolean selectedValue = getSelectedValue();
        // A selection, if any, overrides the value read from the device.
        return (selectedValue != null) ? selectedValue : getReadValue();
    }

    /**
     * Getter for the <code>value</code> property.
     * Returns <code>getBooleanValue()</code>. To be a complete generic value.
     * 
     * @return the value.
     */
    public Object getValue() {
        return getBooleanValue();
    }
}
