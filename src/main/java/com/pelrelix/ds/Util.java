package com.pelrelix.ds;

import java.lang.reflect.Array;

/**
 * Small null-safe helpers.
 */
public final class Util
{
	private Util()
	{
	}

	/** Whether both are null or equal. */
	public static boolean equals(Object a, Object b)
	{
		// Equality is decided by a's equals method.
		return a == null ? b == null : a.equals(b);
	}

	/** Whether the string is null or empty. */
	public static boolean emptyString(String s)
	{
		return s == null || s.isEmpty();
	}

	/** A shallow copy of an array (null stays null); other objects are returned as they are. */
	@SuppressWarnings("unchecked")
	public static <T> T safeClone(T array)
	{
		if (array == null || !array.getClass().isArray())
		{
			return array;
		}
		int n = Array.getLength(array);
		// Using the component type keeps the copy the same array type, so int[] stays int[] and
		// the cast to T holds. Elements are shared, not copied.
		Object copy = Array.newInstance(array.getClass().getComponentType(), n);
		System.arraycopy(array, 0, copy, 0, n);
		return (T) copy;
	}

	/** The innermost cause of the throwable. */
	public static Throwable getRootCause(Throwable t)
	{
		Throwable root = t;
		// The check against root stops at a throwable that names itself as its cause. A null t
		// gives null.
		while (root != null && root.getCause() != null && root.getCause() != root)
		{
			root = root.getCause();
		}
		return root;
	}
}
