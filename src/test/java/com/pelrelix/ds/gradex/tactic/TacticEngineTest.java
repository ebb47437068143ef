package com.pelrelix.ds.gradex.tactic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C2: the tactics of a loaded model run on the work thread in a presentation's tactic context; the
 * listener gets their result (pass, fail, default), or an exception event where the input is bad.
 */
class TacticEngineTest
{
	/**
	 * The script goes in unescaped, so callers write < and > as entities. Result type 1 maps a
	 * boolean to Pass or Fail; 0 gives Default.
	 */
	private static String tactic(String id, String script, int resultType)
	{
		return "<BEANSHELL-TACTIC id=\"" + id + "\"><null/><null/><string>" + script + "</string><int>" + resultType
				+ "</int><int>0</int></BEANSHELL-TACTIC>";
	}

	@Test
	void tacticsOfALoadedModelReportTheirResults(@TempDir Path dir) throws Exception
	{
		// "bad" answers a string where type 1 needs a boolean, so it must end in an exception
		// event whose message names Boolean.
		Files.writeString(dir.resolve("tactics.xml"), "<XML-OBJECT id=\"tactics\"><null/><null/><children>"
				+ tactic("pass", "1 &lt; 2;", 1) + tactic("fail", "1 &gt; 2;", 1) + tactic("default", "42;", 0)
				+ tactic("bad", "\"not a boolean\";", 1) + "</children></XML-OBJECT>");
		Session session = new Session(dir.toUri().toURL());
		ContainerAtom model = (ContainerAtom) session.getContent(new java.net.URL(session.getRoot(), "tactics.xml"), null);
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "C2");

		assertEquals("Pass", run(model.findChild("pass", TacticModel.class), presentation));
		assertEquals("Fail", run(model.findChild("fail", TacticModel.class), presentation));
		assertEquals("Default", run(model.findChild("default", TacticModel.class), presentation));
		String bad = run(model.findChild("bad", TacticModel.class), presentation);
		assertTrue(bad.startsWith("exception:") && bad.contains("Boolean"), bad);
	}

	/** Runs the tactic on the work thread; answers its result type's id, or "exception:" and the message. */
	private static String run(TacticModel tactic, SwingPresentation presentation) throws Exception
	{
		CompletableFuture<String> outcome = new CompletableFuture<>();
		TacticListener listener = new TacticListener()
		{
			public void tacticComplete(TacticResult result)
			{
				// Called off the work thread, this answers a text no assertion expects, so the
				// thread is checked as well.
				outcome.complete(WorkUtilities.isWorkThread() ? result.getTacticResultType().getIdentifier() : "not on the work thread");
			}

			public void tacticException(ExceptionEvent event)
			{
				outcome.complete("exception:" + event.getException().getMessage());
			}
		};
		WorkUtilities.runLater(() -> {
			try
			{
				tactic.execute(presentation.getTacticContext(), listener);
			}
			catch (Exception e)
			{
				// A throw from execute is reported as an exception event, like a failure the
				// tactic reports itself.
				listener.tacticException(new ExceptionEvent(tactic, e));
			}
		});
		// A 20-second timeout throws TimeoutException and fails the test.
		return outcome.get(20, TimeUnit.SECONDS);
	}
}
