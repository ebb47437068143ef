package com.pelrelix.ds.gradex.licensing;

import com.pelrelix.ds.util.ApplicationLogger;

/**
 * This gets a unique-per-system ID we use to identify a user system and lock
 * a floating license to it.
 */
public class GetDiskId
{
	private static native long getDiskId(); // Get the disk ID

	/**
	 * Not synchronized, so concurrent first calls may each try to load the library.
	 */
	private static boolean loaded = false;
	
	/**
	 * Gets the unique ID (currently using the disk ID)
	 * @return The disk's unique ID.
	 */
	public static long getId()
	{
		try
		{
			if (!loaded)
			{
				System.loadLibrary("LicensingSupport");
				loaded = true;
			}
			return getDiskId();
		}
		catch( Throwable t )
		{
			ApplicationLogger.getLogger(GetDiskId.class).info("Failed to load DLL LicensingSupport", t);
			// Zero stands for "no ID" whenever the library cannot be loaded or the native call
			// fails, so callers cannot tell a failure from a disk ID of zero.
			return 0;
		}
	}
}
