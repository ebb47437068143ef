/*
 * Supplies the customizer definitions registered under the "swingPresenter" extension point of
 * com.pelrelix.gradex.core, delegating to the inherited two-argument lookup.
 */
package com.pelrelix.gradex.base;

import com.pelrelix.gradex.model.internal.customizer.AbstractCustomizerRegistry;
import com.pelrelix.gradex.model.internal.customizer.CustomizerDefinition;

public class SwingPresenterRegistry extends AbstractCustomizerRegistry
{
    private static final String EXT_POINT_SWING_PRESENTER = "swingPresenter";

    public CustomizerDefinition[] getCustomizerDefinitions()
    {
        return getCustomizerDefinitions("com.pelrelix.gradex.core", EXT_POINT_SWING_PRESENTER);
    }
}
