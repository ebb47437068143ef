package com.pelrelix.ds.gradex.service.trace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;

import java.awt.Image;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each screen the presentation shows is traced (the trace service named in SessionServices.properties). */
class DefaultTraceServiceTest {

	/** A screen (its own presenter) with a name and a description. */
	static class Screen extends PresenterSupport implements PresenterModel {
		final String name;

		Screen(String name) {
			this.name = name;
			// The screen is its own model, so the traced name and description come from getName
			// and getDescription below.
			this.model = this;
		}

		@Override
		protected void present() {
			addContent(new JLabel(name));
		}

		@Override
		public MessageModel getName() {
			return new SimpleMessage(name);
		}

		@Override
		public MessageModel getDescription() {
			return new SimpleMessage("step of " + name);
		}

		@Override
		public Image getIcon(int kind) {
			return null;
		}
	}

	/**
	 * Cleared after each test so a later session does not read its configuration from a deleted
	 * temp directory.
	 */
	@AfterEach
	void restoreConfigurationDir() {
		System.clearProperty("gradex.configuration.dir");
	}

	/**
	 * Adds the screen on the work thread and waits up to 10 seconds; a timeout throws
	 * TimeoutException and fails the test.
	 */
	private static void show(SwingPresentation presentation, Screen screen) throws Exception {
		CompletableFuture<Object> f = new CompletableFuture<>();
		WorkUtilities.runLater(() -> f.complete(presentation.addPresenterModel(screen, null)));
		f.get(10, TimeUnit.SECONDS);
	}

	private static String text(Document d) throws Exception {
		return d.getText(0, d.getLength());
	}

	@Test
	void screensAreTracedAndTraceCleared(@TempDir Path dir) throws Exception {
		// Through the property set next, the copied properties make the session take its services
		// from the temp directory.
		Files.copy(Paths.get("config", "SessionServices.properties"), dir.resolve("SessionServices.properties"));
		System.setProperty("gradex.configuration.dir", dir.toString());
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		Session session = new Session(dir.toUri().toURL());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "MAIN");

		show(presentation, new Screen("Engine check"));
		TraceService trace = session.getService(TraceService.class);
		assertInstanceOf(DefaultTraceService.class, trace);
		assertTrue(text(trace.getTraceBuffer()).contains("Presenting Engine check: step of Engine check"), text(trace.getTraceBuffer()));

		// After clearing, the first screen's entry must be gone before the second screen is
		// traced.
		trace.clearTrace();
		assertFalse(text(trace.getTraceBuffer()).contains("Engine check"));
		show(presentation, new Screen("Brake test"));
		assertTrue(text(trace.getTraceBuffer()).contains("Presenting Brake test: step of Brake test"), text(trace.getTraceBuffer()));
		presentation.dispose();
	}

	@Test
	void messageWithUnclosedFontMarkIsTraced() throws Exception {
		DefaultTraceService trace = new DefaultTraceService();
		// The preemptive timeout aborts after 10 seconds if the unclosed mark keeps the trace from
		// returning.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> trace.traceMessage("Voltage <FONT color=red"));
		assertTrue(text(trace.getTraceBuffer()).contains("Voltage"), text(trace.getTraceBuffer()));
	}
}
