package com.pelrelix.ds.gradex.picture;

/**
 * A picture: a container of shapes. While a picture is placed in another one it is locked, so it
 * is not unloaded.
 */
public interface PictureModel {

	/**
	 * Called when the picture is placed in another one, so it stays loaded.
	 */
	void lock();

	/**
	 * Called when it leaves the other picture; it may then be unloaded.
	 */
	void unlock();

	/**
	 * True while the picture is placed in another one.
	 */
	boolean isLocked();
}
