package com.pelrelix.ds.gradex.dtcReader.functionEcuTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The DTC tool of the ECUs of one function (its DtcGroupItem children): reads and clears them and
 * keeps the last result (dtcContainerList).
 */
public class FunctionECUTool extends DtcReadingTool
{
	/**
	 * The list is replaced as a whole through the setter; volatile makes a newly set list visible
	 * across the threads that write and read it.
	 */
	private volatile List<DtcContainer> dtcContainerList = new ArrayList<>();

	protected List<DtcItem> getDtcItems()
	{
		return new ArrayList<DtcItem>(getEnabledContents(DtcGroupItem.class));
	}

	public List<DtcContainer> getDtcContainerList()
	{
		return dtcContainerList;
	}

	public void setDtcContainerList(List<DtcContainer> list)
	{
		this.dtcContainerList = list;
	}

	public ShortTestNavigatable[] getEcusForDisplay()
	{
		// Every item must be a ShortTestNavigatable, otherwise toArray throws an
		// ArrayStoreException.
		return getDtcItemsToRead().toArray(new ShortTestNavigatable[0]);
	}
}
