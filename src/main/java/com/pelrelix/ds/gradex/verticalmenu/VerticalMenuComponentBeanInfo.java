package com.pelrelix.ds.gradex.verticalmenu;

/**
 * Palette group of the vertical-menu components.
 */
public final class VerticalMenuComponentBeanInfo {

    public static final String GROUP_COMPONENT_VERTICALMENU = "Component/VerticalMenu";

    /**
     * Holds only the group name; no instances.
     */
    private VerticalMenuComponentBeanInfo() {
    }
}
