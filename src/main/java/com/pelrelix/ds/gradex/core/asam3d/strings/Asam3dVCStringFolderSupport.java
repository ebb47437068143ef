package com.pelrelix.ds.gradex.core.asam3d.strings;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFolder;

import java.util.Arrays;

/**
 * A folder of coding strings of a domain: told the string read from the ECU, it marks the string(s)
 * matching it.
 */
public abstract class Asam3dVCStringFolderSupport extends Asam3dFolder
{
	private byte[] readVarCodingString;

	/** Marks the strings matching the string read; true if one matches. */
	public abstract boolean setReadVarCodingString(Asam3dDcxVarCodingDomain domain, byte[] varCodingString)
			throws MCDException;

	/** Clears the marks of all strings. */
	public abstract void clearVCStringReadValues() throws MCDException;

	protected void setReadVarCodingString(byte[] varCodingString)
	{
		// Cloned so later changes to the caller's array do not alter the stored copy. A null input
		// stays null.
		readVarCodingString = varCodingString == null ? null : varCodingString.clone();
	}

	/**
	 * Whether the coding strings are equal; with ignoreChecksum the last byte (the checksum) is not
	 * compared.
	 */
	protected static boolean compareDefaultStrings(byte[] read, byte[] candidate, boolean ignoreChecksum)
	{
		if (read == null || candidate == null)
		{
			// Either side null never matches, even when both are null.
			return false;
		}
		if (!ignoreChecksum)
		{
			return Arrays.equals(read, candidate);
		}
		// The length check comes first because copyOf with length -1 throws. For example, {1,2,9}
		// and {1,2,7} match, while two empty arrays never do.
		return read.length == candidate.length && read.length > 0
				&& Arrays.equals(Arrays.copyOf(read, read.length - 1), Arrays.copyOf(candidate, candidate.length - 1));
	}

	public void resetInternal()
	{
		readVarCodingString = null;
		super.resetInternal();
	}
}
