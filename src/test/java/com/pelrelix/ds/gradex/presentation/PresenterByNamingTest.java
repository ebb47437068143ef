package com.pelrelix.ds.gradex.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C3: a tactic that shows a screen (005's ORDNUNGSTITEL-LINK) gets its presenter by the naming rule
 * (008's OrdnungstitelLinkSwingPresenter) in a SwingPresentation; a step back from the second screen
 * returns to the first.
 */
class PresenterByNamingTest
{
	@Test
	void screenIsShownByTheNamedPresenterAndStepBackReturnsToThePreviousOne(@TempDir Path dir) throws Exception
	{
		// One template is formatted twice, with ids first and second.
		String screen = "<ORDNUNGSTITEL-LINK id=\"%s\"><null/><null/><string>OT-1</string><string>P</string></ORDNUNGSTITEL-LINK>";
		Files.writeString(dir.resolve("screens.xml"), "<XML-OBJECT id=\"screens\"><null/><null/><children>" + String.format(screen, "first")
				+ String.format(screen, "second") + "</children></XML-OBJECT>");
		Session session = new Session(dir.toUri().toURL());
		ContainerAtom model = (ContainerAtom) session.getContent(new URL(session.getRoot(), "screens.xml"), null);
		TacticModel first = model.findChild("first", TacticModel.class);
		TacticModel second = model.findChild("second", TacticModel.class);
		// The factory is set before the presentation is created, since presenters build their
		// controls through it.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "C3");

		start(first, presentation, new CompletableFuture<>());
		// Tactics run on the work thread, so the pushed presenter is polled for.
		waitFor(() -> presentation.getPresenterCount() == 1);
		// The presenter class is matched by name; it is found by the naming rule, not by a
		// reference.
		assertEquals("com.pelrelix.ds.gradex.ordnungstitel.OrdnungstitelLinkSwingPresenter", presentation.getTopPresenter().getClass().getName());
		assertSame(first, presentation.getTopPresenter().getModel());

		CompletableFuture<Object> secondEnd = new CompletableFuture<>();
		start(second, presentation, secondEnd);
		waitFor(() -> presentation.getPresenterCount() == 2);
		assertSame(second, presentation.getTopPresenter().getModel());
		// The test waits until a step back is allowed before asking for one.
		waitFor(presentation::canStepback);

		// The step back runs on the work thread, as tactic execution does.
		WorkUtilities.runLater(presentation::stepback);
		// The second tactic must end with a StepbackException whose target is the first tactic.
		Object end = secondEnd.get(20, TimeUnit.SECONDS);
		assertTrue(end instanceof StepbackException, String.valueOf(end));
		assertSame(first, ((StepbackException) end).getStepbackTo());
		waitFor(() -> presentation.getPresenterCount() == 1);
		assertSame(first, presentation.getTopPresenter().getModel());
	}

	private static void start(TacticModel tactic, SwingPresentation presentation, CompletableFuture<Object> end)
	{
		// The future gets the result or the exception, whichever the listener hears first.
		TacticListener listener = new TacticListener()
		{
			public void tacticComplete(TacticResult result)
			{
				end.complete(result);
			}

			public void tacticException(ExceptionEvent event)
			{
				end.complete(event.getException());
			}
		};
		// An exception thrown at once by execute also completes the future, so get fails fast
		// instead of waiting out its time limit.
		WorkUtilities.runLater(() -> {
			try
			{
				tactic.execute(presentation.getTacticContext(), listener);
			}
			catch (Exception e)
			{
				end.complete(e);
			}
		});
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// Polls up to 200 × 50 ms = 10 s; the assert below fails if the condition never holds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
