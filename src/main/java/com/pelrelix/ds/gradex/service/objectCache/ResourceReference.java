package com.pelrelix.ds.gradex.service.objectCache;

import java.net.URL;

/**
 * What the object cache knows of a loaded resource: where from, when and how often it was loaded.
 */
public class ResourceReference {
	private final URL url;
	/**
	 * 0 until the first load.
	 */
	private long timestamp;
	/**
	 * getContent calls loaded() right after it creates the reference, so a reference from the
	 * cache shows at least 1.
	 */
	private int loadCount;

	public ResourceReference(URL url) {
		this.url = url;
	}

	public URL getUrl() {
		return url;
	}

	/** When it was last loaded, in milliseconds since the epoch. */
	public long getTimestamp() {
		return timestamp;
	}

	public int getLoadCount() {
		return loadCount;
	}

	/** Records one more load, now. */
	public void loaded() {
		loadCount++;
		timestamp = System.currentTimeMillis();
	}
}
