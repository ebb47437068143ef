/*
 * Supplies the customizer definitions registered under the "manipulator" extension point of
 * com.pelrelix.gradex.core, delegating to the inherited two-argument lookup.
 */
package com.pelrelix.gradex.base;

import com.pelrelix.gradex.model.internal.customizer.AbstractCustomizerRegistry;
import com.pelrelix.gradex.model.internal.customizer.CustomizerDefinition;

public class ManipulatorRegistry extends AbstractCustomizerRegistry
{
    private static final String EXT_POINT_MANIPULATORS = "manipulator";

    public CustomizerDefinition[] getCustomizerDefinitions()
    {
        return getCustomizerDefinitions("com.pelrelix.gradex.core", EXT_POINT_MANIPULATORS);
    }

}
