package com.pelrelix.ds.gradex.service.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.runtimehelp.TopicId;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.help.HelpBroker;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help for a context topic: the help set gradex_&lt;locale&gt;.hs of the help folder below the session root;
 * the screen on top names its help topic, and the help action shows that topic in the help window.
 */
@Tag("display")
class RuntimeJavaHelpServiceTest {

	/** A screen whose model carries context help (a help tactic naming a topic). */
	static class Screen extends PresenterSupport implements PresenterModel, ContextHelp {
		final String topic;

		Screen(String topic) {
			this.topic = topic;
			// The screen is its own model, so the presentation finds the context help on it.
			this.model = this;
		}

		@Override
		protected void present() {
			addContent(new JLabel(topic));
		}

		@Override
		public TacticModel getContextHelpAsTacticModel() {
			// Only getTopicId answers, with the topic. Every other method returns null, and any
			// such method with a primitive return type would throw when called.
			return (TacticModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { TacticModel.class, TopicId.class },
					(proxy, method, args) -> method.getName().equals("getTopicId") ? topic : null);
		}

		@Override
		public MessageModel getName() {
			return null;
		}

		@Override
		public MessageModel getDescription() {
			return null;
		}

		@Override
		public Image getIcon(int kind) {
			return null;
		}
	}

	private static void writeHelpSet(Path help) throws Exception {
		Files.createDirectories(help);
		// The help set for the en locale. Its home ID is default, and the map sends the screen's
		// topic "engine" to engine.htm.
		Files.writeString(help.resolve("gradex_en.hs"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n"
				+ "<!DOCTYPE helpset PUBLIC \"-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN\" \"http://java.sun.com/products/javahelp/helpset_2_0.dtd\">\n"
				+ "<helpset version=\"2.0\"><title>Diagnosis help</title>"
				+ "<maps><homeID>default</homeID><mapref location=\"map.jhm\"/></maps></helpset>\n");
		Files.writeString(help.resolve("map.jhm"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n"
				+ "<!DOCTYPE map PUBLIC \"-//Sun Microsystems Inc.//DTD JavaHelp Map Version 1.0//EN\" \"http://java.sun.com/products/javahelp/map_1_0.dtd\">\n"
				+ "<map version=\"1.0\"><mapID target=\"default\" url=\"default.htm\"/><mapID target=\"engine\" url=\"engine.htm\"/></map>\n");
		Files.writeString(help.resolve("default.htm"), "<html><body>Help</body></html>");
		Files.writeString(help.resolve("engine.htm"), "<html><body>Engine check</body></html>");
	}

	@Test
	void showsTheTopicOfTheScreenOnTop(@TempDir Path root) throws Exception {
		// Opening the help window needs a real display, so the test is skipped when headless.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Session session = new Session(root.toUri().toURL());
		// Without a help set in the folder no service is created, which is why the files are
		// written only after this check.
		assertNull(RuntimeJavaHelpService.createHelpService(session, "help"));
		writeHelpSet(root.resolve("help"));
		RuntimeHelp created = RuntimeJavaHelpService.createHelpService(session, "help");
		assertNotNull(created);
		session.addService(created);

		// Set before the presentation is created.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "MAIN");
		CompletableFuture<Object> shown = new CompletableFuture<>();
		// The screen is added through WorkUtilities.runLater. Waiting on the future, for at most
		// 10 s, ensures it is on top before the help action runs. A timeout fails the test.
		WorkUtilities.runLater(() -> shown.complete(presentation.addPresenterModel(new Screen("engine"), null)));
		shown.get(10, TimeUnit.SECONDS);

		RuntimeJavaHelpService help = (RuntimeJavaHelpService) session.getService(RuntimeHelp.serviceSelector);
		// Runs the action on the event thread, with no event.
		SwingUtilities.invokeAndWait(() -> help.getCurrentTopicAction().actionPerformed(null));
		HelpBroker broker = help.getBroker();
		assertTrue(broker.isDisplayed());
		// The topic shown is the one named by the screen on top, not the home ID default.
		assertEquals("engine", broker.getCurrentID().id);
		assertTrue(broker.getCurrentURL().toString().endsWith("engine.htm"));
		// Hides the help window and disposes the presentation, so no windows are left for later
		// display tests.
		SwingUtilities.invokeAndWait(() -> broker.setDisplayed(false));
		presentation.dispose();
	}
}
