package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import java.util.Comparator;

/**
 * Compares names so that numbers in them sort by value ("ECU 2" before "ECU 10") while natural
 * ordering is enabled (a user setting); otherwise alphabetically, ignoring case.
 */
public class NaturalOrderComparator implements Comparator<String>
{
	/**
	 * Static, so one setting for all instances; volatile, so compares on other threads see a
	 * change.
	 */
	private static volatile boolean naturalOrderingEnabled = true;

	public static void setNaturalOrderingEnabled(boolean enabled)
	{
		naturalOrderingEnabled = enabled;
	}

	public int compare(String a, String b)
	{
		if (!naturalOrderingEnabled)
		{
			return a.compareToIgnoreCase(b);
		}
		int i = 0;
		int j = 0;
		while (i < a.length() && j < b.length())
		{
			char ca = a.charAt(i);
			char cb = b.charAt(j);
			if (Character.isDigit(ca) && Character.isDigit(cb))
			{
				int si = i;
				int sj = j;
				while (i < a.length() && Character.isDigit(a.charAt(i)))
				{
					i++;
				}
				while (j < b.length() && Character.isDigit(b.charAt(j)))
				{
					j++;
				}
				// BigInteger avoids overflow on long digit runs; leading zeros are ignored, so
				// "a01" and "a1" compare equal.
				int c = new java.math.BigInteger(a.substring(si, i)).compareTo(new java.math.BigInteger(b.substring(sj, j)));
				if (c != 0)
				{
					return c;
				}
			}
			else
			{
				int c = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
				if (c != 0)
				{
					return c;
				}
				i++;
				j++;
			}
		}
		// The shorter remainder sorts first, e.g. "ECU 1" before "ECU 1a".
		return (a.length() - i) - (b.length() - j);
	}
}
