package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.Asam3dIgnitionNotOnException;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.v3.BackgroundExecutionWaitScreen;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.function.FunctionCall;
import com.pelrelix.ds.gradex.function.FunctionModel;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.presentation.BusySwingPresenter;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.swing.presenters.AbstractSwingPresenter;
import com.pelrelix.ds.gradex.service.state.StateService;
import com.pelrelix.ds.gradex.stateMachine.StateAtom;
import com.pelrelix.ds.gradex.stateMachine.TransitionPath;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.value.BooleanListener;
import com.pelrelix.ds.gradex.value.BooleanObservation;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.util.Collection;
import java.util.TimerTask;

import javax.swing.JOptionPane;

/**
 * Definiert zusätzliche Funktionen für DTC's. Wird verwendet von den Presentern für Output Results, Short
 * Test und Clear DTC's. Hier sind einige Gemeinsamkeiten der oben genannten Presenter zusammengefasst.
 */
public abstract class DtcsPresenterSupport extends AbstractSwingPresenter implements BusySwingPresenter {
	/** The resource map used for the res keys found in this class. */
	private static final int CLSID = 3772;

	/** Resource string: Title for modal ignition reset dialog. */
	private static final int RES_IGNITION_REQUIRED = 105;

	/** Resource string: Message for modal ignition reset dialog without a time spec. */
	private static final int RES_IGNITION_RESET_NO_TIME = 106;

	/** Resource string: Message for modal ignition reset dialog with a time spec. */
	private static final int RES_IGNITION_RESET_WITH_TIME = 107;

	/** Resource string: Title for modal pre shorttest/read action dialog. */
	private static final int RES_PRE_CLEAR_TITLE = 108;

	/** Resource string: Message for modal pre shorttest/read action dialog. */
	private static final int RES_PRE_CLEAR_MSG = 109;

	/**
	 * The time delay in milliseconds between each monitoring event.
	 */
	private static final int IGNITION_MONITOR_DELAY = 4 * 1000;

	/** The current progress presenter displayed during operation. */
	private EcuListProgressPresenter progressPres;

	/** The runnable triggered to monitor the ignition. */
	private IgnitionMonitoringAction monitorAction;

	/**
	 * Zeigt den Progress wieder an.
	 */
	@Override
	public void stepback(final PresenterModel stepbackTo) {
		// A stepback to this presenter's own model is handled by adding it to the presentation's
		// stepback list instead of the default handling, so the progress is shown again.
		if (stepbackTo == getModel()) {
			getPresentation().addStepback(getModel());
		} else {
			super.stepback(stepbackTo);
		}
	}

	/**
	 * Creates a new progress presenter having the indicated title and returns it.
	 * 
	 * @param title
	 *            Set the title of backend ecu list
	 * @return the created progress presenter
	 */
	protected EcuListProgressPresenter createProgressPresenter(final String title) {
		progressPres = new EcuListProgressPresenter(context, title);
		return progressPres;
	}

	/**
	 * Returns the progress presenter created by {@link #createProgressPresenter(String)}.
	 */
	protected final EcuListProgressPresenter getProgressPresenter() {
		return progressPres;
	}

	/**
	 * Hides the progress. Since it is no longer showing busy state, the critical state is reset and the
	 * button states are updated.
	 */
	protected final void commonFinish() {
		// The null check makes this run only once per progress presenter, so the critical state is
		// reset and the buttons are updated once, even if it is called again.
		if (progressPres != null) {
			progressPres.hide();
			// The field is cleared before updateButtonStates(), so subclasses that check
			// getProgressPresenter() see the idle state.
			progressPres = null;
			tryResetPreviousCriticalState();
			updateButtonStates();
		}
	}

	/**
	 * Runs the given logging task on a low-priority background thread.
	 * 
	 * @param logTask
	 *            the logging task
	 */
	protected final void logResults(final Runnable logTask) {
		final Thread t = new Thread(logTask, "Short test logging thread");
		// A priority of 2 is below Thread.NORM_PRIORITY (5), so logging does not compete with UI
		// and diagnosis threads.
		t.setPriority(2);
		t.start();
	}

	/**
	 * Updates the button states. For example, buttons which should only be enabled if not busy should enable
	 * themselves, while buttons that indicate the busy state should disable themselves.
	 */
	protected abstract void updateButtonStates();

	/**
	 * Observes the ignition state and runs the runnable once the transition to the ignition-on state has
	 * completed.
	 * 
	 * @param runnable
	 *            the runnable
	 * @param ignOnState
	 *            the ignition atom value
	 * @param tacticModel
	 *            the tactic model used for the observation
	 */
	protected void runAfterIgnitionOn(final Runnable runnable, final StateAtom ignOnState,
			final TacticModel tacticModel) {

		final TacticContext tacticContext = getPresentation().getTacticContext();

		ignOnState.observe(new DefaultObserverAttributes(tacticContext, (GrAtom) tacticModel),
				new BooleanListener() {
					@Override
					public void observation(final BooleanObservation value) {
						// An exception from the observation goes to the presenter, and then
						// neither the transition path nor the runnable is run.
						if (value.getException() != null) {
							DtcsPresenterSupport.this.presenterException(new ExceptionEvent(this, value.getException()));
							return;
						}

						final TransitionPath path = ignOnState.getTransitionPath();
						// With a null transition path nothing more happens, so the runnable never
						// runs and no error is reported.
						if (path != null) {
							final IgnitionTransitionTacticListener pathTacticListener = new IgnitionTransitionTacticListener(
									ignOnState, runnable);
							try {
								// The runnable is started by IgnitionTransitionTacticListener only
								// after the path's tactic completes and only if ignition is then
								// still on.
								path.execute(tacticContext, pathTacticListener);
							} catch (final Exception e) {
								DtcsPresenterSupport.this.presenterException(new ExceptionEvent(this, e));
								return;
							}
						}
					}
				});
	}

	@Override
	public void dispose() {
		// dispose() may be called more than once, and later calls do nothing.
		if ((disposed))
			return;

		Base.dispose(progressPres);
		progressPres = null;
		// Monitoring is stopped on dispose so the timer task stops rescheduling and stops calling
		// back into a presenter that has been disposed.
		stopIgnitionMonitoring();

		super.dispose();
	}

	/**
	 * TacticListener, welche den Start der Testausführung stoppt, wenn sich das Fahrzeug nicht mehr im
	 * IGNITION ON Modus befindet.
	 */
	public class IgnitionTransitionTacticListener implements TacticListener {

		private StateAtom ignOnState = null;
		private Runnable runnable = null;

		public IgnitionTransitionTacticListener(final StateAtom ignOnState, final Runnable runnable) {
			this.ignOnState = ignOnState;
			this.runnable = runnable;
		}

		@Override
		public void tacticComplete(final TacticResult result) {
			// The state is checked again after the transition, because it may have moved on; in
			// that case the runnable is skipped and an Asam3dIgnitionNotOnException is reported.
			if (!ignOnState.isCurrentState()) {
				// Exception: IgnitionOn not status quo
				presenterException(new Asam3dIgnitionNotOnException());
				return;
			}
			runnable.run();
		}

		@Override
		public void tacticException(final ExceptionEvent event) {
			presenterException(event);
		}
	}

	/**
	 * Stops the ignition monitor action created by
	 * {@link #startIgnitionMonitoring(StateAtom, IgnitionMonitoringFailedListener, TacticModel)} when the
	 * related backend runner is complete, cancelled or reports an error.
	 */
	public class IgnitionMonitoringStopListener implements EcuReadTaskListener {
		/**
		 * Constructor.
		 */
		public IgnitionMonitoringStopListener() {
			super();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void ecuReadTaskCancelled() {
			stopIgnitionMonitoring();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void ecuReadTaskComplete() {
			stopIgnitionMonitoring();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void ecuReadTaskError(final DtcItem aCurrentEcu, final Throwable xable) {
			stopIgnitionMonitoring();
		}

		public void readComplete(final DtcContainer[] aResult, final int totalFaults) {
			;
		}

		public void readDtcsStarted(final DtcItem aCurrentEcu) {
			;
		}

		public void readStarted(final DtcItem aCurrentEcu) {
			;
		}

		public void readIdComplete(final DtcItem aCurrentEcu, final Collection aIdList) {
			;
		}

		public void readIdStarted(final DtcItem aCurrentEcu) {
			;
		}

		public void readException(final DtcItem aCurrentEcu, final Exception xable) {
			;
		}

		public void readDtcsCompleted(final boolean b, final DtcContainer dtcContainer) {
			;
		}

		public void ecuReadTaskStarted(final int progressListSize) {
			;
		}

		public void updateStatus(final String string) {
			;
		}
	}

	/** Listener interface for exceptions produced by the ignition monitoring. */
	public interface IgnitionMonitoringFailedListener {
		/** Called when an exception occurs during the ignition monitoring. */
		void ignitionExceptionOccurred(Exception x);
	}

	/**
	 * Startet einen Timertask für die Ignitionsüberprüfung. Der Timer muss durch die aufrufende Klasse
	 * gestoppt werden.
	 * 
	 * @param aListener
	 *            Ein Listener, welcher aufgerufen wird, wenn die Ignition nicht mehr an ist.
	 */
	protected void startIgnitionMonitoring(final StateAtom ignOnState,
			final IgnitionMonitoringFailedListener aListener, final TacticModel tacticModel) {

		// Only one monitor may run per presenter. Callers must call stopIgnitionMonitoring()
		// first, for example through IgnitionMonitoringStopListener, or this throws.
		if (monitorAction != null) {
			throw new RuntimeException("Ignition monitor is already running ");
		}

		monitorAction = new IgnitionMonitoringAction(ignOnState, aListener, tacticModel);
		// The first check runs after a 4000 ms delay, not right away, and the action then
		// reschedules itself on each successful check.
		WorkUtilities.getInstance().scheduleTimedTask(monitorAction, IGNITION_MONITOR_DELAY, false);
	}

	/**
	 * Stops the
	 * {@link #startIgnitionMonitoring(StateAtom, IgnitionMonitoringFailedListener, TacticModel) ignition
	 * monitor}.
	 */
	protected void stopIgnitionMonitoring() {
		// This is safe to call more than once and when no monitor was started. Clearing the field
		// afterwards lets startIgnitionMonitoring run again.
		if (monitorAction != null) {
			monitorAction.stop();
			monitorAction = null;
		}
	}

	/**
	 * A runnable that reads the current ignition status and notifies a given listener of a failed ignition
	 * state.
	 */
	private class IgnitionMonitoringAction extends TimerTask {

		/** The ignition state. */
		private StateAtom ignOnState;

		/** The ignition failed listener. */
		private IgnitionMonitoringFailedListener failedListener;

		private TacticModel tacticModel;

		private boolean stopped;

		/**
		 * Constructor.
		 * 
		 * @param ignOnState
		 *            observed ignition state
		 * @param aListener
		 *            a listener, which is notified, if ignition was switched off meanwhile.
		 */
		public IgnitionMonitoringAction(final StateAtom ignOnState,
				final IgnitionMonitoringFailedListener aListener, final TacticModel tacticModel) {
			this.ignOnState = ignOnState;
			failedListener = aListener;
			this.tacticModel = tacticModel;
			stopped = false;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			// Once stopped, run() does nothing, so a stopped task that was already scheduled still
			// fires but starts no new observation.
			if (isRunning()) {
				final TacticContext tacticContext = getContext().getTacticContext();
				ignOnState.observe(new DefaultObserverAttributes(tacticContext, (GrAtom) tacticModel),
						new BooleanListener() {
							@Override
							public void observation(final BooleanObservation value) {
								final Exception valueException = value.getException();
								// isRunning is read once, so every branch below judges the same
								// stop state even if stop() happens on another thread during the
								// callback.
								final boolean isRunning = IgnitionMonitoringAction.this.isRunning();
								if (isRunning && valueException != null) {
									failedListener.ignitionExceptionOccurred(valueException);
								} else {

									// While running, an ignition that is no longer on is reported
									// through the failed listener, and the task is not
									// rescheduled, so monitoring ends after the first failure.
									if (isRunning && !ignOnState.isCurrentState()) {
										failedListener.ignitionExceptionOccurred(new Asam3dIgnitionNotOnException());
									} else if (isRunning) {
										// automatically repeat
										WorkUtilities.getInstance().scheduleTimedTask(IgnitionMonitoringAction.this,
												IGNITION_MONITOR_DELAY, false);
									} else if (valueException instanceof ControlFlowException) {
										// stopIgnitionMonitoring() was called while preparation is not yet finished
										presenterException(valueException);
									}
								}

							}
						});
			}
		}

		/**
		 * isRunning() and stop() are synchronized, so a stop from the UI thread is seen by the
		 * timer and observer threads.
		 */
		private synchronized boolean isRunning() {
			return !stopped;
		}

		/**
		 * Stops the scheduler so that it will not be executed later on.
		 */
		public synchronized void stop() {
			stopped = true;
		}
	}

	/**
	 * Method to update the global statemachine to the state <strong>critical</strong>.
	 */
	protected final void trySetCriticalState() {
		final StateService ss = (StateService) getSession().getService(StateService.SERVICE_SELECTOR);

		if (ss != null) {
			ss.setStateCritical(this);
		} else {
			ApplicationLogger.getLogger(this.getClass()).info("XENTRY.SHORTTESTUI.0000",
					"stateService was null");
		}

	}

	/**
	 * Method to revert the global statemachine to the state <strong>normal</strong>.
	 */
	protected final void tryResetPreviousCriticalState() {
		final StateService ss = (StateService) getSession().getService(StateService.SERVICE_SELECTOR);

		if (ss != null) {
			ss.setStateNormal(this);
		} else {
			ApplicationLogger.getLogger(this.getClass()).info("XENTRY.SHORTTESTUI.0001",
					"stateService was null");
		}

	}

	protected void showModalIgnitionResetDialog(final Component parentFrame) {
		showModalIgnitionResetDialog(parentFrame, 0);
	}

	protected void showModalIgnitionResetDialog(final Component parentFrame,
			final int secondsToWait) {
		final String title = Res.get(CLSID, RES_IGNITION_REQUIRED);
		String text;
		// With zero or a negative value the message without a time is shown. The one-argument
		// overload passes 0.
		if (secondsToWait > 0) {
			text = Res.get(CLSID, RES_IGNITION_RESET_WITH_TIME, new Integer[] {
				secondsToWait
			});
		} else {
			text = Res.get(CLSID, RES_IGNITION_RESET_NO_TIME);
		}
		// The dialog is modal, so this returns only after the user closes it.
		JOptionPane.showMessageDialog(parentFrame, text, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Executes a tactic view diag function.
	 * 
	 * @param dtc
	 *            the dtc
	 * @param tacticContext
	 * @param tacticListener
	 *            the tactic listener
	 * @throws Exception
	 *             if the execution ran into an exception.
	 */
	protected void executeDtcDiagTactic(final ICAsam3dDcxDtc dtc, final TacticContext tacticContext,
			final TacticListener tacticListener) throws Exception {
		if (dtc != null) {
			final TacticModel dtcTactic = dtc.getTactic();
			final FunctionModel dtcFunction = Base.getInstanceOf(dtcTactic, FunctionModel.class);

			/* Use the dtc as the dynamic tactic argument parameter */
			if (dtcFunction != null) {
				final FunctionCall call = dtcFunction.createFunctionCall();
				// Only the first dynamic argument whose type accepts the dtc gets its value set;
				// any other arguments keep the defaults of the created call.
				for (int i = 0; i < dtcFunction.getArgCount(); ++i) {
					final FunctionArgument arg = dtcFunction.getArgument(i);
					// argument types 0 and 2 are the dynamic ones
					if ((arg.getArgumentType() == 0)
							|| (arg.getArgumentType() == 2)) {
						if (arg.getType() != null) {
							if (arg.getType().isInstance(dtc)) {
								call.setArgumentValue(arg, dtc);
								break;
							}
						}
					}
				}
				dtcFunction.execute(tacticContext, tacticListener, call);
			} else if (dtcTactic != null) {
				dtcTactic.execute(tacticContext, tacticListener);
			}
		}
	}

	protected void startClearDtcRunner() {
		// nothing to do
	}

	protected void doPreClearAction(final DtcReadingTool tool,
			final PreClearTacticListener preClearActionListener) {

		final TacticModel preClearTactic = tool.getPreClearActionAsTacticModel();
		if (preClearTactic != null) {
			// The pre-clear tactic runs later through WorkUtilities.runLater. With no pre-clear
			// tactic the listener is never called here.
			WorkUtilities.runLater(() -> executeTacticModel(preClearTactic, preClearActionListener,
					Res.get(CLSID, RES_PRE_CLEAR_TITLE), Res.get(CLSID, RES_PRE_CLEAR_MSG)));
		}
	}

	protected void executeTacticModel(final TacticModel tacticModel, final TacticListener tl,
			final String title, String message) {
		if (tacticModel != null) {
			final BackgroundExecutionWaitScreen ws = createAndShowWaitScreen(title, message);
			// The wait screen is hidden by HideWaitScreenTacticListener when the tactic ends, or
			// here when execute throws. Either way, tl is told exactly once.
			try {
				tacticModel.execute(getContext().getTacticContext(), new HideWaitScreenTacticListener(tl, ws));
			} catch (final Exception e) {
				ws.hide();
				ApplicationLogger.getLogger(this.getClass()).error("XENTRY.SHORTTESTUI.0079",
						"Error when executing shorttest pre tree", e);
				tl.tacticException(new ExceptionEvent(tacticModel, e));
			}
		} else {
			// A null tactic counts as completed at once, with a null result, so callers can chain
			// without checking for null.
			tl.tacticComplete(null);
		}
	}

	protected BackgroundExecutionWaitScreen createAndShowWaitScreen(final String title, String message) {
		final BackgroundExecutionWaitScreen ws = new BackgroundExecutionWaitScreen(context, title);
		ws.setAuthoredMessage(message);
		ws.show();
		return ws;
	}
}
