package com.pelrelix.ds.gradex.service.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.DropListener;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.component.StructureComponent;
import com.pelrelix.ds.gradex.service.entitlement.DefaultEntitlementService;
import com.pelrelix.ds.gradex.service.logging.DefaultLoggingService;
import com.pelrelix.ds.gradex.service.selection.DefaultSelection;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.dnd.DnDConstants;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** G3: a drop (on the event thread, as ObjectDropTarget.drop runs) has completed, the atom moved, when the drop returns. */
class DropJobTest {

	@AfterEach
	void restore() {
		// Resets both settings, so later tests see neither this directory nor this session.
		System.clearProperty("gradex.configuration.dir");
		Base.setDevelopmentEnvironment(null);
	}

	private static <T extends GrAtom> T atom(T atom, String id) {
		atom.setIdentifier(id);
		return atom;
	}

	@Test
	void dropCompletesWithinTheDropEvent(@TempDir Path dir) throws Exception {
		StructureComponent policy = atom(new StructureComponent(), "roles");
		RoleAtom author = atom(new RoleAtom(), "author");
		// The role set below holds edit.
		author.add(atom(new EntitlementAtom(), "edit"));
		policy.add(author);
		ModelOutput.save(policy, dir.resolve("roles.ini.xml").toFile());
		System.setProperty("gradex.configuration.dir", dir.toString());
		Session session = new Session(dir.toUri().toURL());
		Base.setDevelopmentEnvironment(session);
		session.addService(new DefaultLoggingService());
		session.addService(new DefaultJobManager());
		DefaultSelection selection = new DefaultSelection();
		session.addService(selection);
		DefaultEntitlementService entitlements = new DefaultEntitlementService();
		session.addService(entitlements);
		entitlements.setRole(entitlements.findRole("author"));

		StructureComponent root = atom(new StructureComponent(), "root");
		root.setSession(session);
		StructureComponent folder = atom(new StructureComponent(), "folder");
		StructureComponent parts = atom(new StructureComponent(), "parts");
		folder.add(parts);
		root.add(folder);
		// parts is selected before copyDeferred. The transfer data is then fetched once, before
		// the drop.
		selection.setSelection(parts);
		AtomTransferable dragged = new AtomTransferable(session);
		dragged.copyDeferred();
		dragged.getTransferData(AtomTransferable.ATOM_FLAVOR);

		List<Object> atDropEnd = new ArrayList<>();
		// The drop and the check that follows run in a single event-thread task. If the move
		// finished only after drop returned, parts would still be under folder and false would be
		// recorded.
		SwingUtilities.invokeAndWait(() -> {
			try {
				Manipulator m = (Manipulator) session.getCustomizer(root, Manipulator.class);
				m.drop(new SimpleEditContext(session), DnDConstants.ACTION_MOVE, null, dragged, null, new DropListener() {
					@Override
					public void dropException(Throwable t) {
						atDropEnd.add(t);
					}

					@Override
					public void dropComplete(int actions) {
						atDropEnd.add(actions);
					}
				});
			} catch (Exception e) {
				atDropEnd.add(e);
			}
			atDropEnd.add(root.findChild("parts") != null && folder.findChild("parts") == null);
		});
		// Exactly one dropComplete with ACTION_MOVE, then true. An exception or a dropException
		// adds an entry and breaks the match.
		assertEquals(List.of(DnDConstants.ACTION_MOVE, true), atDropEnd);
	}
}
