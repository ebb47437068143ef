package com.pelrelix.ds.gradex.dtctips;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;

import java.util.List;

/**
 * The session service that looks up the technical tips documents of DTCs (at the TIPS server): it marks
 * the DTCs of a short test result that have documents and gives the documents of one DTC.
 */
public interface TipsTopicDocumentService
{
	/**
	 * The outcome is reported to the listener rather than returned.
	 */
	void processShorttestResult(ShortTestToolResult result, TipsTopicDocumentServiceListener listener);

	/**
	 * The documents for one DTC of the given ECU's container.
	 */
	List<TipsTopicDocument> getDocuments(DtcContainer ecu, ICAsam3dDcxDtc dtc);
}
