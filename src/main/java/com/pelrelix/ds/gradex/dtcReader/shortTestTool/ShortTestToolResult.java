package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.quantity.Quantity;

import java.util.List;

/**
 * One result of a short test: the read ECUs, the function tree they were mapped onto, its status,
 * time and mileage, and the state of the tips document check.
 */
public class ShortTestToolResult
{
	/** How the short test ended. */
	public enum Status
	{
		AVAILABLE, NOTAVAILABLE, CANCELED, ERROR, COMMUNICATION_ERROR
	}

	/** The state of the check for tips documents of the DTCs. */
	public enum TipsDocumentsCheckResults
	{
		NONE, PROCESSING, CHECKED, ERROR
	}

	private final DtcContainerList<DtcContainer> dtcContainerList;
	private FunctionTreeNode mappedTree;
	private final boolean mapped;
	private final Status status;
	/**
	 * Long, so notAvailable can leave it null.
	 */
	private final Long time;
	private final Quantity mileage;
	/**
	 * Volatile, so readers on other threads see a status set on one thread.
	 */
	private volatile TipsDocumentsCheckResults tipsStatus = TipsDocumentsCheckResults.NONE;

	public ShortTestToolResult(List<DtcContainer> containers, FunctionTreeNode mappedTree, boolean mapped, Status status,
			Long time, Quantity mileage)
	{
		// The containers are copied into a new list, so later changes to the caller's list do not
		// show here; a null list throws NullPointerException.
		this.dtcContainerList = new DtcContainerList<>(containers);
		this.mappedTree = mappedTree;
		this.mapped = mapped;
		this.status = status;
		this.time = time;
		this.mileage = mileage;
	}

	/** No result (no short test ran yet). */
	public static ShortTestToolResult notAvailable()
	{
		// A new instance on every call, so two not-available results are never the same object
		// (==).
		return new ShortTestToolResult(new DtcContainerList<>(), null, false, Status.NOTAVAILABLE, null, null);
	}

	public boolean isAvailable()
	{
		return status == Status.AVAILABLE;
	}

	public Status getStatus()
	{
		return status;
	}

	public DtcContainerList<DtcContainer> getDtcContainerList()
	{
		return dtcContainerList;
	}

	public void setMappedTreeModel(FunctionTreeNode tree)
	{
		this.mappedTree = tree;
	}

	public boolean isMapped()
	{
		return mapped;
	}

	public Long getTime()
	{
		return time;
	}

	public Quantity getMileageValue()
	{
		return mileage;
	}

	/** Whether an ECU could not be read. */
	public boolean containsError()
	{
		// An empty result contains no error.
		for (DtcContainer c : dtcContainerList)
		{
			if (c.getException() != null)
			{
				return true;
			}
		}
		return false;
	}

	public TipsDocumentsCheckResults getTipsStatusCheckResults()
	{
		return tipsStatus;
	}

	public void setTipsStatusCheckResults(TipsDocumentsCheckResults s)
	{
		this.tipsStatus = s;
	}
}
