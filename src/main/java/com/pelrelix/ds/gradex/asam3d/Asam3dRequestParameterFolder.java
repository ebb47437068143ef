package com.pelrelix.ds.gradex.asam3d;

import java.util.List;

/**
 * The request parameters of a service of the CAESAR layer.
 */
public interface Asam3dRequestParameterFolder
{
	<T> List<T> getChildren(Class<T> c);
}
