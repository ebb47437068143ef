package com.pelrelix.ds.net;

/**
 * A reference to a model object by a path relative to the referring object's URL, for example
 * "../Models/Check.xml#Step1". It is resolved against the referrer when the object is looked up.
 */
public class RelativeURL
{
	private final String relativePath;

	public RelativeURL(String aRelativePath)
	{
		relativePath = aRelativePath;
	}

	public String getRelativePath()
	{
		return relativePath;
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality compares the unresolved path text only. A null path makes equals and hashCode
		// throw NullPointerException.
		return o instanceof RelativeURL && relativePath.equals(((RelativeURL) o).relativePath);
	}

	@Override
	public int hashCode()
	{
		return relativePath.hashCode();
	}

	@Override
	public String toString()
	{
		return relativePath;
	}
}
