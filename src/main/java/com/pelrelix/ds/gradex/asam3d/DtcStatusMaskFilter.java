package com.pelrelix.ds.gradex.asam3d;

/**
 * Filters DTC statuses by a mask: the bits of the status under the mask are compared with the value.
 * A mask of 0 lets every status pass.
 */
public class DtcStatusMaskFilter implements DtcStatusFilter
{
	private final short value;
	private final short mask;
	private final DtcStatusMaskFilterMatchingMode mode;

	public DtcStatusMaskFilter(short value, short mask)
	{
		// Matches positively by default.
		this(value, mask, DtcStatusMaskFilterMatchingMode.POSITIVE);
	}

	public DtcStatusMaskFilter(short value, short mask, DtcStatusMaskFilterMatchingMode mode)
	{
		this.value = value;
		this.mask = mask;
		this.mode = mode;
	}

	public boolean match(short status)
	{
		// Example: value 0x08, mask 0x0C. Status 0x09 masks to 0x08 and matches; status 0x04 masks
		// to 0x04 and does not.
		boolean equal = (status & mask) == (value & mask);
		return mode == DtcStatusMaskFilterMatchingMode.NEGATIVE ? !equal : equal;
	}
}
