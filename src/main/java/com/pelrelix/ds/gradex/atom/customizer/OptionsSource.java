/*
 * Reports the beans to show as options and whether options are shown.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import java.util.Collection;

public interface OptionsSource {
    public Collection getOptionBeans();
    public boolean getShowOptions();
}
