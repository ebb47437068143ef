package com.pelrelix.ds.gradex.service.backgroundExecution;

import com.pelrelix.ds.gradex.backgroundExecution.BackgroundExecutionAtom;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.taskExecution.listener.StoppedListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * The session service that runs background communication with the vehicle (a background atom's
 * tactics) while the user works; DTC reading pauses it and resumes it afterwards.
 */
public interface BackgroundExecutionService
{
	/**
	 * Shared selector that matches any session service implementing this interface.
	 */
	ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(BackgroundExecutionService.class);

	void configure(TacticModel owner, BackgroundExecutionAtom atom, SwingPresentation presentation, Object preparation);

	void startExecution();

	/**
	 * Like startExecution, but the listener is told when the execution stops.
	 */
	void startExecutionWithNotification(StoppedListener listener);

	/**
	 * The listener hears when the pause has been carried out.
	 */
	void pauseExecution(BackgroundExecutionCommandListener listener);

	void resumeExecution();

	void resumeFailed();

	void unreserveEcus();
}
