package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;

/**
 * An atom whose database object may differ between the variants of its link.
 */
public interface Asam3dVariantObject<T extends MCDDbObject>
{
	IAsam3dLink getIAsam3dLink();

	/**
	 * The object is looked up by variant name, because it may differ between the variants of the
	 * link.
	 */
	T getMCDDbObject(String variant);

	T findMCDDbObject();

	boolean isPresentInAuthorSelectedVariant();

	boolean hasVariantDifferences();
}
