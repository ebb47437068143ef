package com.pelrelix.ds.gradex.base.features;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.net.GradexUrlConnection;

import java.net.URL;

/**
 * Something loaded from a URL (a file of atoms, an image...).
 */
public interface Resource {

	/** True when this object really is a stored resource (and not only a part of one). */
	boolean isResource();

	/**
	 * The URL the resource is loaded from; a UrlMap gives its new one when models move.
	 */
	URL getUrl();

	/** The connection the resource is read and written through. */
	GradexUrlConnection getConnection() throws AtomException;
}
