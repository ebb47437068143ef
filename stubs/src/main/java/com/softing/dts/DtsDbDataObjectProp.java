// Stand-in for the vendor (Softing DTS) data-object property of a database parameter, called members only.
package com.softing.dts;

public class DtsDbDataObjectProp
{
	private final int codedLengthType;

	public DtsDbDataObjectProp(int codedLengthType)
	{
		this.codedLengthType = codedLengthType;
	}

	public int getDiagCodedLengthType()
	{
		return codedLengthType;
	}
}
