package com.pelrelix.ds.gradex.statusbar;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

/**
 * Editor metadata of the status bar items.
 */
public class StatusBarBeanInfo extends GrAtomBeanInfo {

    protected Class getBeanClass() {
        // Describes the abstract StatusBar base, not a concrete item class.
        return StatusBar.class;
    }
}
