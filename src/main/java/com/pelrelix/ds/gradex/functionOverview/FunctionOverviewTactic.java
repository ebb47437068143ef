package com.pelrelix.ds.gradex.functionOverview;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.dtcReader.common.SettingsNucleus;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.svg.SvgOverlayIndiaAtom;
import com.pelrelix.ds.gradex.tactic.AbstractTacticResultType;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The overview of a function: its drawing (an SvgOverlayIndiaAtom child) and a description (a
 * reference to a presenter tactic). It ends with OK, TIPS or WIS, or the default result (expert mode).
 */
public class FunctionOverviewTactic extends ContainerTacticSupport
{
	public static final TacticResult OK_RESULT = new SimpleTacticResult(new AbstractTacticResultType("OK", "OK") {
	});
	public static final TacticResult TIPS_RESULT = new SimpleTacticResult(new AbstractTacticResultType("TIPS", "TIPS") {
	});
	public static final TacticResult WIS_RESULT = new SimpleTacticResult(new AbstractTacticResultType("WIS", "WIS") {
	});

	/** The settings and the reference to the description, written after the name. */
	static class OverviewNucleus extends SettingsNucleus
	{
		Object functionDescription;

		OverviewNucleus()
		{
			// These are the same keys the expert mode and next button accessors read and write.
			// Keep them in step.
			super("expertModeAllowed", "nextButtonAllowed");
		}

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			// The reference is written after the settings and read back in that same order.
			writeReference(out, owner, functionDescription);
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			functionDescription = in.readObject();
		}
	}

	protected com.pelrelix.ds.gradex.atom.Nucleus createNucleus()
	{
		return new OverviewNucleus();
	}

	private SettingsNucleus settings()
	{
		return (SettingsNucleus) getNucleus();
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		Presentation p = context.getPresentation();
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	public TacticResult[] getResults()
	{
		// The default result comes first, ahead of OK, TIPS and WIS.
		return new TacticResult[] { defaultResult, OK_RESULT, TIPS_RESULT, WIS_RESULT };
	}

	public SvgOverlayIndiaAtom getSvgAsSvgOverlayIndiaAtom()
	{
		return getEnabledContentItem(SvgOverlayIndiaAtom.class);
	}

	/** The reference to the presenter tactic that describes the function. */
	public Object getFunctionDescription()
	{
		return ((OverviewNucleus) getNucleus()).functionDescription;
	}

	public boolean isExpertModeAllowed()
	{
		// Expert mode is off and the next button is on until a value is set.
		return settings().getBoolean("expertModeAllowed", false);
	}

	public void setExpertModeAllowed(boolean allowed)
	{
		// Stored as the string "true" or "false".
		settings().set("expertModeAllowed", String.valueOf(allowed));
	}

	public boolean isNextButtonAllowed()
	{
		return settings().getBoolean("nextButtonAllowed", true);
	}

	public void setNextButtonAllowed(boolean allowed)
	{
		settings().set("nextButtonAllowed", String.valueOf(allowed));
	}
}
