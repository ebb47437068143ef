/*
 * Empty abstract bean-info class that adds nothing to its container-tactic base.
 */
package com.pelrelix.ds.gradex.dcFlash;

import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportBeanInfo;

public abstract class DCFlashSupportBeanInfo extends ContainerTacticSupportBeanInfo {
}
