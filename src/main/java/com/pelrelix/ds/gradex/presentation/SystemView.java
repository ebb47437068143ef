package com.pelrelix.ds.gradex.presentation;

import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.component.ComponentView;

/**
 * <code>Component</code>view used an implementation of {@link SwingPresentation}. The
 * system view in typically used by {@link Presentation}s for their own private
 * use, if they wish to implement their own <code>Component</code> in their
 * content pane.
 */
public interface SystemView extends HasUrl, ComponentView {
	/**
	 * For backward compatibility only.
	 * 
	 * @return Whether the view is temporary i.e. has a model.
	 */
	boolean isTemporary();
}
