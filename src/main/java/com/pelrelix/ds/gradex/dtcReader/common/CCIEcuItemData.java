package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * A customer concern (CCI) that names an ECU.
 */
public class CCIEcuItemData extends CCIItemData
{
	/**
	 * The ECU this concern names, fixed at construction.
	 */
	private final long ecuId;

	public CCIEcuItemData(String cciId, String itemText, String jobNumber, long ecuId)
	{
		super(cciId, itemText, jobNumber);
		this.ecuId = ecuId;
	}

	public long getEcuId()
	{
		return ecuId;
	}
}
