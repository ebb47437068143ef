package com.pelrelix.ds.util;

import java.util.Arrays;

/**
 * Helpers for arrays.
 */
public final class ArrayUtils
{
	private ArrayUtils()
	{
	}

	/** The elements of the first array followed by those of the second. */
	public static String[] concat(String[] first, String[] second)
	{
		// copyOf keeps the first array's runtime type and pads the tail, which arraycopy then
		// fills. A null array throws.
		String[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
