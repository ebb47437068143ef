package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.statusbar.StatusBar;
import com.pelrelix.ds.gradex.statusbar.StatusBarNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The status bar item of the short test: it shows the initial, current or prediagnosis result
 * (resultType, see ShortTestToolStatusBarBeanInfo.ShorttestResultType) of its short test (a reference),
 * and a click opens the short test's view.
 */
public class ShortTestToolStatusBar extends StatusBar
{
	/**
	 * Fired by preselectShorttestView with the item itself as the new value.
	 */
	public static final String PROPERTY_PRESELECT_SHORTTEST_VIEW = "preselectShorttestView";

	/** The state: result type, the reference to the short test and the BDD/instructions flags. */
	public static class ShortTestToolStatusBarNucleus extends StatusBarNucleus
	{
		int resultType;
		Object shorttesttool;
		boolean displayBddStatus = true;
		boolean displayInstructionsStatus = true;

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			// readObject reads these back in the same order: super state, then the reference, then
			// the attributes.
			writeReference(out, owner, shorttesttool);
			out.writeAttribute("resultType", Integer.toString(resultType));
			out.writeAttribute("displayBddStatus", Boolean.toString(displayBddStatus));
			out.writeAttribute("displayInstructionsStatus", Boolean.toString(displayInstructionsStatus));
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			// This may be a reference rather than the tool itself. getShorttesttoolAsShortTestTool
			// resolves it.
			shorttesttool = in.readObject();
			String t = in.readAttribute("resultType");
			// A missing attribute means 0 (initial). A non-numeric value makes parseInt throw
			// NumberFormatException.
			resultType = t == null ? 0 : Integer.parseInt(t);
			// Only the exact text "false" turns a flag off, so a missing attribute keeps the
			// default true.
			displayBddStatus = !"false".equals(in.readAttribute("displayBddStatus"));
			displayInstructionsStatus = !"false".equals(in.readAttribute("displayInstructionsStatus"));
		}
	}

	protected Nucleus createNucleus()
	{
		return new ShortTestToolStatusBarNucleus();
	}

	private ShortTestToolStatusBarNucleus n()
	{
		return (ShortTestToolStatusBarNucleus) getNucleus();
	}

	public int getResultType()
	{
		return n().resultType;
	}

	public void setResultType(int resultType)
	{
		n().resultType = resultType;
	}

	public void setShorttesttool(Object ref)
	{
		n().shorttesttool = ref;
	}

	public ShortTestTool getShorttesttoolAsShortTestTool()
	{
		Object shorttesttool = n().shorttesttool;
		// Returns the stored tool directly, or resolves a stored reference through getRefObject.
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
		// Types other than initial and prediagnosis, unknown values included, show the current
		// result.
		if (ShortTestToolStatusBarBeanInfo.ShorttestResultType.isInitial(getResultType()))
		{
			return tool.getEntryShortTestToolResult();
		}
		if (ShortTestToolStatusBarBeanInfo.ShorttestResultType.isPrediagnosis(getResultType()))
		{
			return tool.getPrediagShortTestToolResult();
		}
		return tool.getShortTestToolResult();
	}

	public boolean displayBddStatus()
	{
		return n().displayBddStatus;
	}

	public void setDisplayBddStatus(boolean display)
	{
		n().displayBddStatus = display;
	}

	public boolean displayInstructionsStatus()
	{
		return n().displayInstructionsStatus;
	}

	public void setDisplayInstructionsStatus(boolean display)
	{
		n().displayInstructionsStatus = display;
	}

	/** Asks the presentation to open the short test in the view of this item's result. */
	public void preselectShorttestView()
	{
		ShortTestTool tool = getShorttesttoolAsShortTestTool();
		if (tool != null)
		{
			// Uses the same type-to-result mapping as getShorttestResult.
			tool.setShowResultInMode(ShortTestToolStatusBarBeanInfo.ShorttestResultType.isInitial(getResultType())
					? ShortTestTool.ShorttestResultMode.INITIAL
					: ShortTestToolStatusBarBeanInfo.ShorttestResultType.isPrediagnosis(getResultType())
							? ShortTestTool.ShorttestResultMode.PREDIAGNOSIS : ShortTestTool.ShorttestResultMode.CURRENT);
		}
		// The event and the navigation fire even when no short test is resolved.
		firePropertyChange(PROPERTY_PRESELECT_SHORTTEST_VIEW, null, this);
		fireNavigateTo();
	}
}
