package com.pelrelix.ds.gradex.atom;

/**
 * Editor metadata of the shortcuts.
 */
public class GrShortcutBeanInfo extends GrAtomBeanInfo {

    protected Class getBeanClass() {
        // Adds no descriptors, so shortcuts show only the identifier.
        return GrShortcut.class;
    }
}
