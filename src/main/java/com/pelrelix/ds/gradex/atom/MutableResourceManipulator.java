package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;

import java.awt.Component;

/**
 * A container manipulator that can be asked whether it may be closed.
 */
public interface MutableResourceManipulator extends ContainerManipulator {
    /**
     * Asked before closing; the parent is the component any prompt is shown over, and closeAll is
     * true when this close is part of closing several at once.
     */
    boolean canClose(Component parent, boolean closeAll);
}
