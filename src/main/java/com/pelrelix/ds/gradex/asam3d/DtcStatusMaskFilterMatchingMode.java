package com.pelrelix.ds.gradex.asam3d;

/**
 * POSITIVE: a status matches when its masked bits equal the value; NEGATIVE: when they differ.
 */
public enum DtcStatusMaskFilterMatchingMode
{
	/**
	 * Any mode but NEGATIVE, null included, matches positively.
	 */
	POSITIVE, NEGATIVE
}
