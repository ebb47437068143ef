package com.pelrelix.ds.gradex.dtcStateTest;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dReadDtcsService;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.SettingsNucleus;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.protocol.DtcPresence;
import com.pelrelix.ds.gradex.tactic.AbstractTacticResultType;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tests whether DTCs (its DtcStateTest children) are in a state: optionally reads them again, then
 * evaluates each; the overall result is true (DtcPresence.logged) when any DTC is in its state.
 * The tactic ends with the presence its presenter answers: the result "logged" or "delete".
 */
public class DtcStateTestTactic extends ContainerTacticSupport
{
	/**
	 * The results the presenter can end the tactic with, one for each DtcPresence value, named by
	 * that value.
	 */
	public static final TacticResult LOGGED_RESULT = new SimpleTacticResult(new AbstractTacticResultType(DtcPresence.logged.name(), DtcPresence.logged) {
	});
	public static final TacticResult DELETE_RESULT = new SimpleTacticResult(new AbstractTacticResultType(DtcPresence.delete.name(), DtcPresence.delete) {
	});

	private volatile boolean overallResult;

	protected com.pelrelix.ds.gradex.atom.Nucleus createNucleus()
	{
		// The two settings of this tactic; both read as true when not set.
		return new SettingsNucleus("rereadDTCs", "displayResult");
	}

	private SettingsNucleus settings()
	{
		return (SettingsNucleus) getNucleus();
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		Presentation p = context.getPresentation();
		// Returns after registering the presenter model. The tactic listener is handed to the
		// presenter listener rather than called here.
		p.addPresenterModel(this, new SimplePresenterListener(p, this, listener));
	}

	public TacticResult[] getResults()
	{
		return new TacticResult[] { defaultResult, LOGGED_RESULT, DELETE_RESULT };
	}

	public boolean getRereadDTCs()
	{
		return settings().getBoolean("rereadDTCs", true);
	}

	public void setRereadDTCs(boolean reread)
	{
		settings().set("rereadDTCs", String.valueOf(reread));
	}

	public boolean getDisplayResult()
	{
		return settings().getBoolean("displayResult", true);
	}

	public void setDisplayResult(boolean display)
	{
		settings().set("displayResult", String.valueOf(display));
	}

	public ICAsam3dDcxDtc getDtcAsAsam3dDcxDtc(DtcStateTest test)
	{
		Object ref = test.getDtc();
		// A reference that is not itself a DTC is resolved through the atom. A null result counts
		// as not in its state during evaluation.
		return ref instanceof ICAsam3dDcxDtc ? (ICAsam3dDcxDtc) ref : test.getRefObject(ref, ICAsam3dDcxDtc.class);
	}

	/**
	 * Reads the DTCs of the tested DTCs' readers again (in a thread of its own), then tells the listener
	 * on the work thread.
	 */
	public void rereadDtcs(ReadDtcServiceExecutorListener listener)
	{
		// A set, so a reader shared by several tested DTCs reads only once. Linked, so readers run
		// in the order of the first test that names each.
		Set<Asam3dReadDtcsService> readers = new LinkedHashSet<>();
		for (DtcStateTest test : getEnabledContents(DtcStateTest.class))
		{
			ICAsam3dDcxDtc dtc = getDtcAsAsam3dDcxDtc(test);
			// Only a DTC held under an Asam3dReadDtcsService is read again; the others keep their
			// last reading.
			Object parent = dtc instanceof GrAtom ? ((GrAtom) dtc).getParent() : null;
			if (parent instanceof Asam3dReadDtcsService)
			{
				readers.add((Asam3dReadDtcsService) parent);
			}
		}
		new Thread(() -> {
			try
			{
				for (Asam3dReadDtcsService reader : readers)
				{
					// Readers run one after another. The first exception skips the remaining
					// readers and is reported.
					reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null));
				}
				// Both callbacks go through runLater, so the listener runs on the work thread and
				// not on this one.
				WorkUtilities.runLater(listener::readingFinished);
			}
			catch (Exception e)
			{
				WorkUtilities.runLater(() -> listener.readingException(e));
			}
		}, "DTC state test reader").start();
	}

	/** Evaluates the state of each DTC and the overall result. */
	public void evaluateDTCsRuntimeStates()
	{
		boolean any = false;
		for (DtcStateTest test : getEnabledContents(DtcStateTest.class))
		{
			ICAsam3dDcxDtc dtc = getDtcAsAsam3dDcxDtc(test);
			boolean state = false;
			// A DTC that is missing or not logged is never in its state, whatever the mask.
			if (dtc != null && dtc.isLogged())
			{
				short status = DtcResultStatus.createDtcResultStatus(dtc).getStatusAsShort();
				// Example: status 0x24 with mask 0x04 gives true; with mask 0x08 it gives false.
				state = test.getStatusMask() == 0 || (status & test.getStatusMask()) != 0;
			}
			test.setRuntimeState(state);
			any |= state;
		}
		// Written once after all tests, so a reader never sees the partial result of a pass.
		overallResult = any;
	}

	public boolean getOverallResult()
	{
		return overallResult;
	}
}
