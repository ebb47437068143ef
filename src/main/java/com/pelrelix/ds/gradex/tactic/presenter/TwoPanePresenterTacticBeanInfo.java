package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportBeanInfo;

/**
 * Editor metadata of the two-pane presenter tactics.
 */
public class TwoPanePresenterTacticBeanInfo extends ContainerTacticSupportBeanInfo {

    protected Class getBeanClass() {
        // Descriptors are introspected against TwoPanePresenterTactic.
        return TwoPanePresenterTactic.class;
    }
}
