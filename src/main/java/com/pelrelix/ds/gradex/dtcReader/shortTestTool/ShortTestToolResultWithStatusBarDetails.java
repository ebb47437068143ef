package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.quantity.Quantity;

import java.util.List;

/**
 * A short test result that counts its details for the status bar itself: [0] ECUs read, [1] DTCs,
 * [2] present, [3] stored, [4] events; the statuses of its DTCs are merged into the combined status.
 */
public class ShortTestToolResultWithStatusBarDetails extends ShortTestToolResult
{
	public ShortTestToolResultWithStatusBarDetails(List<DtcContainer> containers, Status status, Long time,
			Quantity mileage)
	{
		// Only the containers, status, time and mileage are supplied here; the other two base
		// arguments are fixed to null and false for every result of this type.
		super(containers, null, false, status, time, mileage);
	}

	public int[] getShorttestDetails(DtcResultStatus fullCombined)
	{
		int[] counts = new int[5];
		for (DtcContainer c : getDtcContainerList())
		{
			counts[0]++;
			// fullCombined is changed in place. The caller passes the accumulator and reads the
			// merged status from it, not from the returned array.
			fullCombined.mergeStatus(c.getCombinedDtcStatus());
			for (DtcResult d : c.getDtcs())
			{
				counts[1]++;
				// The checks are exclusive and run in this order. An event that is also present
				// counts only in [4], and a present DTC that is also stored counts only in [2]. A
				// DTC with none of the three counts only in [1].
				if (d.getStatus().isEvent())
				{
					counts[4]++;
				}
				else if (d.getStatus().isPresent())
				{
					counts[2]++;
				}
				else if (d.getStatus().isStored())
				{
					counts[3]++;
				}
			}
		}
		return counts;
	}
}
