/*
 * Snapshot of one environment-data entry built from an EnvDataQuantitySource: display name,
 * identifier, print and GUI flags, grouping folder, and the quantities seen at its first and last
 * occurrence. The name and folder are copied only when the source is also a GrAtom. The two
 * occurrences are filled in afterwards through setFirst and setLast, and isEmpty tells callers
 * whether either of them holds a usable value.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataQuantitySource;
import com.pelrelix.ds.gradex.asam3d.paramtype.IECUSpecificGroupingFolder;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.quantity.Quantity;

public class EnvData {
    /**
     * Nominal-value text that isQuantityEmpty counts as no value.
     */
    private static final String NULL = "null";
    private final MessageModel explicitName;
    private final String identifier;
    private final boolean printout;
    private final boolean guiVisible;
    private EnvDataQuantity first; // Quantity
    private EnvDataQuantity last; // Quantity
    private IECUSpecificGroupingFolder group; // ECU Specific folder where id is coming from

    public EnvData(EnvDataQuantitySource quantitySource, boolean guiVisible) {
        // Null when the source is not a GrAtom; then explicitName is null and group stays null.
        GrAtom atom = Base.getInstanceOf(quantitySource, GrAtom.class);
        if (atom != null) {
            this.explicitName = atom.getExplicitName();
            // The parent of grouping-folder type is looked up through getParent and cast to the
            // interface.
            this.group = (IECUSpecificGroupingFolder) atom.getParent(IECUSpecificGroupingFolder.class);
        } else {
            this.explicitName = null;
        }
        this.identifier = Base.getIdentifier(quantitySource);
        this.printout = quantitySource.getPrintout();
        this.guiVisible = guiVisible;
    }

    public IECUSpecificGroupingFolder getGroup() {
        return group;
    }

    public MessageModel getExplicitName() {
        return explicitName;
    }

    public EnvDataQuantity getFirstOccurence() {
        return first;
    }

    public String getIdentifier() {
        return identifier;
    }

    public EnvDataQuantity getLastOccurence() {
        return last;
    }

    public boolean isPrintout() {
        return printout;
    }

    public boolean isGuiVisible() {
        return guiVisible;
    }

    public void setFirst(EnvDataQuantity first) {
        this.first = first;

    }

    public void setLast(EnvDataQuantity last) {
        this.last = last;

    }

    /**
     * True only when both occurrences are empty; for example, a first quantity with nominal text
     * 12 and a null last occurrence gives false.
     */
    public boolean isEmpty() {
        if (isQuantityEmpty(getFirstOccurence()) && isQuantityEmpty(getLastOccurence())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing wrapper, a missing quantity, or a nominal value whose text is exactly null all
     * count as empty.
     */
    private boolean isQuantityEmpty(EnvDataQuantity envDataQuantity) {
        if (envDataQuantity == null) {
            return true;
        }
        Quantity quantity = envDataQuantity.getQuantity();
        if (quantity == null) {
            return true;
        }

        if (NULL.equals(quantity.getNominalValueAsString())) {
            return true;
        }

        return false;
    }
}
