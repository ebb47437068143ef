package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.statusbar.StatusBar;

/**
 * The status bar item of the short test: it shows the initial, current or prediagnosis result
 * (resultType, see ShortTestToolStatusBarBeanInfo.ShorttestResultType) of its short test (a reference),
 * and a click opens the short test's view.
 */
public class ShortTestToolStatusBar extends StatusBar
{
	public static final String PROPERTY_PRESELECT_SHORTTEST_VIEW = "preselectShorttestView";

	private int resultType;
	private Object shorttesttool;
	private boolean displayBddStatus = true;
	private boolean displayInstructionsStatus = true;

	public int getResultType()
	{
		return resultType;
	}

	public void setResultType(int resultType)
	{
		this.resultType = resultType;
	}

	public Object getShorttesttool()
	{
		return shorttesttool;
	}

	public void setShorttesttool(Object ref)
	{
		this.shorttesttool = ref;
	}

	public ShortTestTool getShorttesttoolAsShortTestTool()
	{
		return shorttesttool instanceof ShortTestTool ? (ShortTestTool) shorttesttool
				: getRefObject(shorttesttool, ShortTestTool.class);
	}

	/** The result of the short test that the item shows (not available without a short test). */
	public ShortTestToolResult getShorttestResult()
	{
		ShortTestTool tool = getShorttesttoolAsShortTestTool();
		if (tool == null)
		{
			return ShortTestToolResult.notAvailable();
		}
		if (ShortTestToolStatusBarBeanInfo.ShorttestResultType.isInitial(resultType))
		{
			return tool.getEntryShortTestToolResult();
		}
		if (ShortTestToolStatusBarBeanInfo.ShorttestResultType.isPrediagnosis(resultType))
		{
			return tool.getPrediagShortTestToolResult();
		}
		return tool.getShortTestToolResult();
	}

	public boolean displayBddStatus()
	{
		return displayBddStatus;
	}

	public void setDisplayBddStatus(boolean display)
	{
		this.displayBddStatus = display;
	}

	public boolean displayInstructionsStatus()
	{
		return displayInstructionsStatus;
	}

	public void setDisplayInstructionsStatus(boolean display)
	{
		this.displayInstructionsStatus = display;
	}

	/** Asks the presentation to open the short test in the view of this item's result. */
	public void preselectShorttestView()
	{
		ShortTestTool tool = getShorttesttoolAsShortTestTool();
		if (tool != null)
		{
			tool.setShowResultInMode(ShortTestToolStatusBarBeanInfo.ShorttestResultType.isInitial(resultType)
					? ShortTestTool.ShorttestResultMode.INITIAL
					: ShortTestToolStatusBarBeanInfo.ShorttestResultType.isPrediagnosis(resultType)
							? ShortTestTool.ShorttestResultMode.PREDIAGNOSIS : ShortTestTool.ShorttestResultMode.CURRENT);
		}
		firePropertyChange(PROPERTY_PRESELECT_SHORTTEST_VIEW, null, this);
		fireNavigateTo();
	}
}
