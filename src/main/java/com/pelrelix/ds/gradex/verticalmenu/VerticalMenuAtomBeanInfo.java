package com.pelrelix.ds.gradex.verticalmenu;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

/**
 * Editor metadata of the vertical-menu entries.
 */
public class VerticalMenuAtomBeanInfo extends GrAtomBeanInfo {

    /**
     * The bean class is the abstract base, shared by every entry type.
     */
    protected Class<?> getBeanClass() {
        return VerticalMenuAtom.class;
    }
}
