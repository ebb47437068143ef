package com.pelrelix.ds.gradex.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelrelix.ds.gradex.ordnungstitel.OrdnungstitelLink;
import com.pelrelix.ds.gradex.ordnungstitel.OrdnungstitelLinkSwingPresenter;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The session's rules: presenters by naming up the class chain; services started once on first use; a file loaded once. */
class SessionTest
{
	/** A model class of its own, with no presenter named after it. */
	static class PlantLink extends OrdnungstitelLink
	{
	}

	/** A service interface no session offers. */
	interface Unoffered
	{
	}

	/**
	 * Counts calls to startService, so the test can tell whether two lookups start the service
	 * once or twice.
	 */
	static class CountingService extends AbstractService
	{
		int starts;

		protected void startService()
		{
			starts++;
		}
	}

	@Test
	void presenterOfASubclassIsFoundByItsSuperclassName()
	{
		Session session = new Session();
		PlantLink model = new PlantLink();
		// PlantLink has no presenter named after it, so the lookup moves up to OrdnungstitelLink
		// and uses that presenter.
		SwingPresenter presenter = (SwingPresenter) session.createCustomizer(model, SwingPresenter.class);
		assertEquals(OrdnungstitelLinkSwingPresenter.class, presenter.getClass());
		assertSame(model, presenter.getModel());
		// A model with no presenter anywhere up its class chain gives null, not an exception.
		assertNull(session.createCustomizer("no model", SwingPresenter.class));
	}

	@Test
	void serviceIsStartedOnceAndFoundBySelector()
	{
		Session session = new Session();
		CountingService service = new CountingService();
		session.addService(service);
		// The service is found through a selector here and through its superclass on the next
		// line.
		assertSame(service, session.getService(new SimpleServiceSelector(CountingService.class)));
		assertSame(service, session.getService(AbstractService.class));
		// Two lookups but one start, because starting happens only on first use.
		assertEquals(1, service.starts);
		// The session that holds the service is the one the service reports.
		assertSame(session, service.getSession());
		assertNull(session.getService(Unoffered.class));
	}

	@Test
	void aModelFileIsLoadedOnceWhateverFormItsUrlTakes(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("m.xml").toAbsolutePath();
		// A minimal model file, used here only to check that it is loaded once.
		Files.writeString(file, "<XML-OBJECT id=\"m\" schema=\"1901\"><null/><null/><children></children></XML-OBJECT>");
		Session session = new Session(dir.toUri().toURL());
		// The two URLs name the same file and differ only in the file: prefix, yet they must give
		// the same cached model.
		Object model = session.getContent(new URL("file:" + file), null);
		assertSame(model, session.getContent(new URL("file://" + file), null));
	}
}
