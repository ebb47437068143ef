package com.pelrelix.ds.gradex.state;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.state.StateService;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import org.junit.jupiter.api.Test;

/**
 * M8: set-critical-state puts the session's state service (found through the session services
 * configuration) into the critical state and back.
 */
class SetCriticalStateTacticTest {

	/**
	 * Results are ignored; only the state service is checked afterwards.
	 */
	private static final TacticListener IGNORE = new TacticListener() {
		public void tacticComplete(TacticResult result) {
		}

		public void tacticException(ExceptionEvent event) {
		}
	};

	@Test
	void setsTheSessionCriticalAndBack() throws Exception {
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		TacticContext context = SwingPresentation.createTopLevelPresentation(session, null, "M8").getTacticContext();
		SetCriticalStateTactic critical = new SetCriticalStateTactic();
		critical.setBooleanValue(Boolean.TRUE);
		SetCriticalStateTactic normal = new SetCriticalStateTactic();
		normal.setBooleanValue(Boolean.FALSE);

		// Execute runs on the test thread, and the assertion right after expects the state to be
		// set by the time it returns.
		critical.execute(context, IGNORE);
		// Looked up once; the same service instance is expected to change back after the second
		// tactic.
		StateService state = (StateService) session.getService(StateService.SERVICE_SELECTOR);
		assertTrue(state.isCritical());
		normal.execute(context, IGNORE);
		assertFalse(state.isCritical());
	}
}
