package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import static com.beltefen.xentry.XentryScreens.await;
import static com.beltefen.xentry.XentryScreens.awaitStatus;
import static com.beltefen.xentry.XentryScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.beltefen.xentry.Xentry;
import com.beltefen.xentry.XentryScreens;

import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S8: a diagnosis tree whose step is a symptom asks, in the main window, the symptoms it groups as yes/no
 * questions: the authored question (or the one made from the name); No denies a symptom, Yes selects it.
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

	private void answer(String text, String action) throws Exception
	{
		// Waits for a showing text with this question before clicking, so the click answers the
		// screen now asked and not the one before it.
		await(xentry.getParentWindow(), JTextComponent.class, t -> t.isShowing() && t.getText().contains(text));
		// The action is clicked in the main window, where the step asks its symptoms.
		click(xentry.getParentWindow(), action);
	}

	private Boolean value(String symptom) throws Exception
	{
		// The symptom's address is the model file's URL with the path below tree t and grouping
		// symptom noise appended.
		URL url = new URL(dir.resolve("model.xml").toUri().toURL() + "/t/noise/" + symptom);
		return ((HierarchicalSymptom) xentry.getSession().getContent(url, null)).getBooleanValue();
	}

	@Test
	void asksTheSymptomsOfTheStepAndSelectsTheOneAnsweredYes() throws Exception
	{
		// The test needs a screen and is skipped on a headless machine.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		xentry = XentryScreens.start(dir, "<XML-OBJECT id='m'><null/><null/><children><Tree id='t'><null/><null/><children>"
				+ "<HierarchicalSymptom id='noise'><null/><string>Engine noise</string><string>S-100</string><null/><null/><children>"
				+ "<HierarchicalSymptom id='knock'><null/><string>Knocking</string><string>S-101</string><ref>../../q</ref><null/><children/></HierarchicalSymptom>"
				+ "<HierarchicalSymptom id='rattle'><null/><string>Rattling</string><string>S-102</string><null/><null/><children/></HierarchicalSymptom>"
				+ "</children></HierarchicalSymptom></children></Tree>"
				+ "<MESSAGE id='q'><null/><string>Question</string><children><LOCAL-MESSAGE id='en' locale='en'><null/><null/>"
				+ "<string>Does the engine knock when cold?</string></LOCAL-MESSAGE></children></MESSAGE></children></XML-OBJECT>");

		// Knock has an authored question, so this text is shown for it; No must leave knock FALSE.
		answer("Does the engine knock when cold?", "NotOkAction");
		answer("1131.1", "NextAction");
		// The values are read only once the status shows the run finished.
		awaitStatus(xentry, "Finished: Default");
		assertEquals(Boolean.FALSE, value("knock"));
		assertEquals(Boolean.TRUE, value("rattle"));
	}
}
