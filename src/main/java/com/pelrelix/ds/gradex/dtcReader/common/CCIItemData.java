package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * A customer concern (CCI) of the web ASM job that matches an item of the short test.
 */
public class CCIItemData
{
	/**
	 * All three values are fixed at construction; the subclasses add what the concern names, an
	 * ECU or a symptom.
	 */
	private final String cciId;
	private final String itemText;
	private final String jobNumber;

	public CCIItemData(String cciId, String itemText, String jobNumber)
	{
		this.cciId = cciId;
		this.itemText = itemText;
		this.jobNumber = jobNumber;
	}

	public String getCciId()
	{
		return cciId;
	}

	public String getItemText()
	{
		return itemText;
	}

	public String getJobNumber()
	{
		return jobNumber;
	}
}
