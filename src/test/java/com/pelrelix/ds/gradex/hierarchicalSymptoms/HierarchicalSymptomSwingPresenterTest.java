package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import static com.beltefen.xentry.XentryScreens.await;
import static com.beltefen.xentry.XentryScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.beltefen.xentry.Xentry;
import com.beltefen.xentry.XentryScreens;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S8: a symptom of a model file asked in the main window as a yes/no question: its authored question (or
 * the one made from its name); Yes answers TRUE, No answers FALSE.
 */
@Tag("display")
class HierarchicalSymptomSwingPresenterTest
{
	@TempDir
	Path dir;

	private Xentry xentry;

	@AfterEach
	void stop()
	{
		XentryScreens.stop(xentry);
	}

	private Object ask(String symptom, String text, String answer) throws Exception
	{
		HierarchicalSymptom model = (HierarchicalSymptom) xentry.getSession()
				.getContent(new URL(dir.resolve("model.xml").toUri().toURL() + "/" + symptom), null);
		SwingPresentation presentation = XentryScreens.presentation(xentry);
		BlockingQueue<Object> results = new LinkedBlockingQueue<>();
		WorkUtilities.runLater(() -> presentation.addPresenterModel(model, new PresenterListener()
		{
			public void notifyResult(PresenterResultEvent event)
			{
				WorkUtilities.runLater(() -> presentation.removePresenterModel(model, null));
				results.add(event.getResult());
			}

			public void presenterException(ExceptionEvent event)
			{
				results.add(event.getException());
			}
		}));
		await(xentry.getParentWindow(), JTextComponent.class, t -> t.isShowing() && t.getText().contains(text));
		click(xentry.getParentWindow(), answer);
		return results.poll(20, TimeUnit.SECONDS);
	}

	@Test
	void asksTheSymptomAndAnswersYesOrNo() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Files.writeString(dir.resolve("model.xml"), "<XML-OBJECT id='m'><null/><null/><children>"
				+ "<HierarchicalSymptom id='noise'><null/><string>Engine noise</string><string>S-100</string><null/><null/><children>"
				+ "<HierarchicalSymptom id='knock'><null/><string>Knocking</string><string>S-101</string><ref>../q</ref><ref>../noise</ref>"
				+ "<children/></HierarchicalSymptom></children></HierarchicalSymptom>"
				+ "<MESSAGE id='q'><null/><string>Question</string><children><LOCAL-MESSAGE id='en' locale='en'><null/><null/>"
				+ "<string>Does the engine knock when cold?</string></LOCAL-MESSAGE></children></MESSAGE></children></XML-OBJECT>");
		xentry = XentryScreens.start(dir, null);

		assertEquals(Boolean.TRUE, ask("noise/knock", "Does the engine knock when cold?", "NextAction"));
		assertEquals(Boolean.FALSE, ask("noise", "1131.1", "NotOkAction"));
	}
}
