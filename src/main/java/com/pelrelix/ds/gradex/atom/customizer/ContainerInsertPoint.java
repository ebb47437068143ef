package com.pelrelix.ds.gradex.atom.customizer;

import java.beans.beancontext.BeanContext;

/**
 * An insert point inside a container (bean context).
 */
public interface ContainerInsertPoint extends InsertPoint {
	/**
	 * The container, seen as a bean context, that this insert point lies in.
	 */
	BeanContext getBeanContext();
}
