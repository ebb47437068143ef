package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;

/**
 * A link atom of the ASAM model: it opens a logical link of the diagnostic server to an ECU and knows
 * the ECU's variants (database locations).
 */
public interface IAsam3dLink extends ICAsam3dLink, Asam3dObject
{
	Asam3dLink getAsam3dLink();

	/** The open logical link (opened on first use). */
	MCDLogicalLink getMCDLogicalLink() throws MCDException;

	/** The database location of the selected runtime variant, or null. */
	MCDDbLocation getMCDDbLocation();

	/**
	 * Looks up the database location for any named variant, while getMCDDbLocation only covers the
	 * selected runtime variant.
	 */
	MCDDbLocation getMCDDbLocationForVariant(String variant) throws MCDException;

	/**
	 * The variant names that can be passed to getMCDDbLocationForVariant.
	 */
	String[] getVariantNames();

	String getSelectedRuntimeVariant();

	String getSelectedAuthoringVariant();

	Asam3dAllServicesFolder getAsam3dAllServicesFolder();

	/** Closes the logical link. */
	void close();

	/** Resets the logical link (its coding records and state) without closing it. */
	void resetLink();
}
