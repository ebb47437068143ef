package com.pelrelix.ds.gradex.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.customizer.BeanContextInsertPoint;
import com.pelrelix.ds.gradex.atom.picture.AbstractPicture;
import com.pelrelix.ds.gradex.atom.picture.AbstractShape;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.component.StructureComponent;
import com.pelrelix.ds.gradex.service.entitlement.DefaultEntitlementService;
import com.pelrelix.ds.gradex.service.job.DefaultJobManager;
import com.pelrelix.ds.gradex.service.logging.DefaultLoggingService;
import com.pelrelix.ds.gradex.service.selection.DefaultSelection;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.dnd.DnDConstants;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor as its host (examples/AuthoringHost) joins it: the role the host sets from roles.ini.xml decides what
 * Insert offers; the selected atom dragged (a deferred copy of the selection) and dropped on a container moves there.
 */
class AtomEditorHostTest {

	/**
	 * Clears the configuration directory and the environment so other tests load their own roles.
	 */
	@AfterEach
	void restore() {
		System.clearProperty("gradex.configuration.dir");
		Base.setDevelopmentEnvironment(null);
	}

	private static <T extends GrAtom> T atom(T atom, String id) {
		atom.setIdentifier(id);
		return atom;
	}

	@Test
	void roleLimitsInsertAndDraggedSelectionMoves(@TempDir Path dir) throws Exception {
		// The mechanic's only entitlement, edit, is limited to AbstractShape classes, so the role
		// may add shapes and nothing else.
		StructureComponent policy = atom(new StructureComponent(), "roles");
		RoleAtom mechanic = atom(new RoleAtom(), "mechanic");
		EntitlementAtom edit = atom(new EntitlementAtom(), "edit");
		edit.setClasses(AbstractShape.class.getName());
		mechanic.add(edit);
		policy.add(mechanic);
		// The file is saved and the property set before the session and findRole below, which
		// looks the role up by its identifier.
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
		entitlements.setRole(entitlements.findRole("mechanic"));

		StructureComponent root = atom(new StructureComponent(), "root");
		root.setSession(session);
		AbstractPicture picture = atom(new AbstractPicture(), "layout");
		picture.add(atom(new BoxShape(), "car"));
		AbstractPicture other = atom(new AbstractPicture(), "other");
		root.add(picture);
		root.add(other);
		SimpleEditContext context = new SimpleEditContext(session);

		// the mechanic may add shapes to the picture (the classes of its shapes first), nothing to the root
		assertEquals(BoxShape.class, new BeanContextInsertPoint(context, picture).getAddClasses().iterator().next());
		// The root is no picture, so the shape-only entitlement leaves nothing to insert there.
		// For the picture, only the first class offered is checked.
		assertTrue(new BeanContextInsertPoint(context, root).getAddClasses().isEmpty());

		selection.setSelection(picture.findChild("car"));
		AtomTransferable dragged = new AtomTransferable(session);
		// copyDeferred copies from the selection service, so setSelection must come first.
		dragged.copyDeferred();
		dragged.getTransferData(AtomTransferable.ATOM_FLAVOR);
		BlockingQueue<Integer> dropped = new LinkedBlockingQueue<>();
		dragged.drop(new BeanContextInsertPoint(context, other), DnDConstants.ACTION_MOVE, null, new DropListener() {
			@Override
			public void dropException(Throwable t) {
				dropped.add(-1);
			}

			@Override
			public void dropComplete(int actions) {
				dropped.add(actions);
			}
		});
		assertEquals(DnDConstants.ACTION_MOVE, dropped.poll(10, TimeUnit.SECONDS));
		// This is the same wait as waitForJobs in the other tests; the move is checked only after
		// queued work has run.
		CountDownLatch jobsDone = new CountDownLatch(1);
		WorkUtilities.runLater(jobsDone::countDown);
		jobsDone.await(10, TimeUnit.SECONDS);
		assertNull(picture.findChild("car"));
		// The car leaves the picture and arrives in other, so this is a move and not a copy.
		assertNotNull(other.findChild("car"));
	}
}
