package com.pelrelix.ds.gradex.symptomMap;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * P3: the InDia symptom map offers its tests in the InDia test menu; the test chosen runs and its
 * result ends the map.
 */
class InDiaSymptomMapTest {

	@Test
	void chosenTestRunsAndItsResultEndsTheMap() throws Exception {
		Session session = new Session();
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "P3");
		InDiaSymptomMapTactic map = new InDiaSymptomMapTactic();
		map.add(new Test1("Noise at idle"));
		Test1 brakes = new Test1("Brake warning lamp on");
		map.add(brakes);
		CompletableFuture<TacticResult> end = new CompletableFuture<>();
		// The map runs on the work thread; its listener passes the result or the exception on to
		// the future.
		WorkUtilities.runLater(() -> {
			try {
				map.execute(presentation.getTacticContext(), new TacticListener() {
					public void tacticComplete(TacticResult result) {
						end.complete(result);
					}

					public void tacticException(ExceptionEvent event) {
						end.completeExceptionally(event.getException());
					}
				});
			} catch (Exception e) {
				end.completeExceptionally(e);
			}
		});
		// Polls up to 200 × 50 ms, about 10 seconds; if the button never shows, it stays null and
		// doClick throws NullPointerException.
		BrowserButton button = null;
		for (int i = 0; i < 200 && button == null; i++) {
			Thread.sleep(50);
			if (presentation.getPresenterCount() > 0) {
				// Whenever a presenter is up, it must be the map's own presenter.
				assertTrue(presentation.getTopPresenter() instanceof InDiaSymptomMapTacticSwingPresenter);
				button = find(((PresenterSupport) presentation.getTopPresenter()).getContent(), "Brake warning lamp on");
			}
		}
		button.doClick();
		// assertSame: the map must end with the chosen test's own result object, not an equal one.
		assertSame(brakes.result, end.get(20, TimeUnit.SECONDS));
	}

	/**
	 * Depth-first; answers the first button whose text equals the given text exactly, or null.
	 */
	static BrowserButton find(Component c, String text) {
		if (c instanceof BrowserButton && text.equals(((BrowserButton) c).getText())) {
			return (BrowserButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				BrowserButton b = find(child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static class Test1 extends ContainerTacticSupport {
		/**
		 * One result object per instance, so the identity check tells which test ran.
		 */
		final TacticResult result = new SimpleTacticResult(FailResultType.failResultType);

		Test1(String name) {
			setNameValue(name);
		}

		public void execute(TacticContext context, TacticListener listener) {
			listener.tacticComplete(result);
		}
	}
}
