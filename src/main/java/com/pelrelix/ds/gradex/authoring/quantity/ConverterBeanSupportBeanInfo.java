package com.pelrelix.ds.gradex.authoring.quantity;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

import java.beans.BeanDescriptor;

/**
 * Editor metadata shared by the quantity converter beans: their palette group.
 */
public final class ConverterBeanSupportBeanInfo {

    /** Palette group of the quantity converters. */
    public static final String GROUP_QUANTITY_CONVERTER = GrAtomBeanInfo.GROUP_TACTIC_VALUE + "/Quantity";

    /**
     * Holds only static members; not instantiated.
     */
    private ConverterBeanSupportBeanInfo() {
    }

    /** Puts a bean into the palette group of the quantity converters. */
    public static void setBeanGroup(BeanDescriptor bd) {
        // Replaces any group already set under the BeanGroup1 key.
        bd.setValue("BeanGroup1", GROUP_QUANTITY_CONVERTER);
    }
}
