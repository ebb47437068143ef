/*
 * Supplies the customizer definitions registered under the "editor" extension point of
 * com.pelrelix.gradex.core, delegating to the inherited two-argument lookup.
 */
package com.pelrelix.gradex.base;

import com.pelrelix.gradex.model.internal.customizer.AbstractCustomizerRegistry;
import com.pelrelix.gradex.model.internal.customizer.CustomizerDefinition;

public class EditorRegistry extends AbstractCustomizerRegistry
{
    private static final String EXT_POINT_EDITORS = "editor";

    public CustomizerDefinition[] getCustomizerDefinitions()
    {
        return getCustomizerDefinitions("com.pelrelix.gradex.core", EXT_POINT_EDITORS);
    }
}
