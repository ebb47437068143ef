/*
 * Pairs one quantity source with the type and GUI visibility of the child template folder it came
 * from, both read in the constructor.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataQuantitySource;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolder;
import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;

class EnvDataItem {
    private EnvDataTemplateChildFolderType type;
    private final EnvDataQuantitySource quantitySource;
    /**
     * Null until hasOnlyLastValue first runs; after that, the first answer is kept for the item's
     * life.
     */
    private Boolean cachedHasOnlyLastValue;
    private final boolean guiVisible;

    EnvDataItem(EnvDataTemplateChildFolder folder,
            EnvDataQuantitySource quantitySource) {

        this.quantitySource = quantitySource;
        this.type = folder.getEnvDataFolderType();
        guiVisible = folder.isGuiVisible();
    }

    public EnvDataTemplateChildFolderType getType() {
        return type;
    }

    public boolean isGuiVisible() {
        return guiVisible;
    }

    public EnvDataQuantitySource getQuantitySource() {

        return quantitySource;
    }

    public boolean hasOnlyLastValue() {
        // True only when the first value object is null and the last is present. When both are
        // null the result is false.
        if (cachedHasOnlyLastValue == null) {
            cachedHasOnlyLastValue = quantitySource.getFirstAsQuantityValueObject() == null
                    && quantitySource.getLastAsQuantityValueObject() != null;
        }
        return cachedHasOnlyLastValue;
    }
}
