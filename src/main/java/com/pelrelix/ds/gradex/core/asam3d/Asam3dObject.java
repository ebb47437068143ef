package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;

import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dObject;

/**
 * An atom of the ASAM MCD-3D model: it lives below a server (and mostly a link) and may stand for an
 * object of the diagnostic database.
 */
public interface Asam3dObject extends ICAsam3dObject
{
	Asam3dServer getAsam3dServer();

	/**
	 * May be null; callers in this package check for that.
	 */
	IAsam3dLink getIAsam3dLink();

	/**
	 * Translates between database short names and atom identifiers for a variant.
	 */
	IAsam3dIdMapper getIAsam3dIdMapper();

	/**
	 * The type decides the side of parameter atoms: only REQUEST gives request parameters.
	 */
	Asam3dObjectType getObjectType();

	/** True if the atom stands for an object of the diagnostic database (not authored only). */
	boolean isServerChild();

	/** The database objects this atom's children stand for, in the variant; null if none. */
	MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException;

	<T extends MCDDbObject> T getMCDDbChild(String variant, String identifier, Class<T> clazz);

	<T extends MCDDbObject> T findChildMCDDbObject(String identifier, Class<T> clazz);

	/** A value of the server configuration (see the configuration folder), null if not set. */
	Object getConfiguration(String key);

	/** The nearest ancestor (or this) of the class. */
	<T> T getContainer(Class<T> clazz);

	/** Forgets what was read from the runtime (values, cached database objects). */
	void resetInternal();

	String getDescriptionAsString();
}
