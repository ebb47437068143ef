/*
 * Contract for string-based checksums: accumulate text, reset, compute, compare.
 */
package com.pelrelix.ds.gradex.dcCRC32;

public interface Checksum
{
	void update(String input);

	void reset();

	String getValue(String input);

	String getValue();

	boolean isValid(String input, String checkSum);
}
