package com.pelrelix.ds.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.SimpleInternalFolder;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.tactic.beanshell.BeanShellTactic;
import com.pelrelix.ds.gradex.value.string.StringValueAtom;

import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B3: a change on the sheet of a BeanShell tactic based on another first overrides it (BeanShellTactic.override). */
@Tag("display")
class AutoOverrideTest {

	@AfterEach
	void restore() {
		// The development environment is static; clearing it keeps this session out of later
		// tests.
		Base.setDevelopmentEnvironment(null);
	}

	private static <T extends GrAtom> T atom(ContainerAtom parent, T atom, String id) {
		atom.setIdentifier(id);
		parent.add(atom);
		return atom;
	}

	@Test
	void sheetChangeOverridesBasedTactic(@TempDir Path dir) throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Session session = new Session(dir.toUri().toURL());
		Base.setDevelopmentEnvironment(session);
		SimpleInternalFolder root = new SimpleInternalFolder();
		root.setIdentifier("model");
		// The override resolves the rewritten path against this URL, which is checked below.
		root.setUrl(dir.resolve("model.xml").toUri().toURL());
		root.setSession(session);
		StringValueAtom note = atom(root, new StringValueAtom(), "note");
		SimpleInternalFolder scripts = atom(root, new SimpleInternalFolder(), "scripts");
		BeanShellTactic mover = atom(scripts, new BeanShellTactic(), "mover");
		// The script reaches the note through a relative path.
		mover.setScript("n = getObject(\"../note\"); return n != null;");
		ContainerManipulator m = (ContainerManipulator) session.getCustomizer(scripts, Manipulator.class);
		// The derived copy starts out based on mover; overriding it clears that base.
		BeanShellTactic copy = atom(scripts, (BeanShellTactic) m.createDerived(mover), "copy");

		PropertySheet sheet = new PropertySheet();
		CountDownLatch loaded = new CountDownLatch(1);
		// Property views load asynchronously, so the test waits up to 10 s for them.
		sheet.addPropertyViewsLoadedListener(loaded::countDown);
		sheet.setObject(copy);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		EditProperty resultType = null;
		// The loop keeps the last match; if there is none, resultType stays null and the next line
		// fails.
		for (EditProperty ep : sheet.getOrderedProperties()) {
			if (ep.getPropertyDescriptor() != null && "resultType".equals(ep.getName())) {
				resultType = ep;
			}
		}
		resultType.getPropertyEditor().setAsText("0");

		// the change overrode the tactic (the sheet asks first only with showOverrideConfirmation set); its
		// BeanShellTactic.override wrote the path relative to the model file
		assertNull(copy.getBase());
		// The greedy .* picks the argument of the last getObject call; this script has only one.
		String path = copy.getScript().replaceAll(".*getObject\\(\"([^\"]*)\"\\).*", "$1");
		assertEquals(note.getUrl(), new URL(root.getUrl(), path));
		assertEquals(0, copy.getResultType());
	}
}
