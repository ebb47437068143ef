package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * A customer concern (CCI) that names a function (symptom) of the function tree.
 */
public class CCIFunctionItemData extends CCIItemData
{
	/**
	 * The symptom of the function tree this concern names; fixed at construction.
	 */
	private final String symptomId;

	public CCIFunctionItemData(String cciId, String itemText, String jobNumber, String symptomId)
	{
		super(cciId, itemText, jobNumber);
		this.symptomId = symptomId;
	}

	public String getSymptomId()
	{
		return symptomId;
	}
}
