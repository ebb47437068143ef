package com.pelrelix.ds.gradex.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.customizer.BeanContextInsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.service.entitlement.AbstractEntitlementService;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;
import com.pelrelix.ds.gradex.service.job.JobManager;
import com.pelrelix.ds.gradex.service.selection.DefaultSelection;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.value.string.StringValueAtom;

import java.awt.dnd.DnDConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** G3 insert into an empty folder; G5 a view-only role can neither paste nor drop (the host's calls). */
class AtomInsertPasteTest {

	/**
	 * JUnit gives each test a new temporary directory, and load writes the model there.
	 */
	@TempDir
	Path dir;
	Session session;
	ContainerAtom model;

	@AfterEach
	void restore() {
		Base.setDevelopmentEnvironment(null);
	}

	private void load() throws Exception {
		Path file = dir.resolve("garage.xml");
		// The garage holds a folder tools with one string value jack, and an empty folder bin.
		Files.writeString(file, "<XML-OBJECT id=\"garage\"><null/><null/><children><SIMPLE-INTERNAL-FOLDER id=\"tools\"><null/><null/><children>"
				+ "<STRING-VALUE id=\"jack\"><null/><null/></STRING-VALUE></children></SIMPLE-INTERNAL-FOLDER>"
				+ "<SIMPLE-INTERNAL-FOLDER id=\"bin\"><null/><null/></SIMPLE-INTERNAL-FOLDER></children></XML-OBJECT>");
		// The model is loaded through a session based at the temporary directory, so its atoms
		// belong to this session.
		session = new Session(dir.toUri().toURL());
		Base.setDevelopmentEnvironment(session);
		model = (ContainerAtom) session.getContent(file.toUri().toURL(), null);
	}

	private static void waitForJobs() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		WorkUtilities.runLater(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	@Test
	void insertIntoEmptyFolder() throws Exception {
		load();
		EntitlementAtom edit = new EntitlementAtom();
		edit.setIdentifier("edit");
		RoleAtom author = new RoleAtom();
		author.add(edit);
		((AbstractEntitlementService) session.getService(EntitlementService.class)).setRole(author);
		ContainerAtom folder = (ContainerAtom) model.findChild("bin");
		BeanContextInsertPoint bin = new BeanContextInsertPoint(new SimpleEditContext(session), folder);
		Collection<?> classes = bin.getAddClasses();
		// The empty folder still offers string values but not BoxShape.
		assertTrue(classes.contains(StringValueAtom.class));
		// shapes go into pictures only
		assertFalse(classes.contains(BoxShape.class));
		// insert acts at once, so the check needs no wait for jobs.
		bin.insert(new StringValueAtom(), "item1");
		assertInstanceOf(StringValueAtom.class, folder.findChild("item1"));
	}

	@Test
	void viewOnlyRoleCanNeitherPasteNorDrop() throws Exception {
		load();
		ContainerAtom tools = (ContainerAtom) model.findChild("tools");
		ContainerAtom bin = (ContainerAtom) model.findChild("bin");
		SimpleEditContext context = new SimpleEditContext(session);
		((DefaultSelection) session.getService(Selection.serviceSelector)).setSelection(tools.findChild("jack"));

		// copy() with no argument copies the selection, so jack is selected first.
		AtomTransferable copied = new AtomTransferable(session);
		copied.copy();
		((JobManager) session.getService(JobManager.serviceSelector)).execute(new PasteJob(copied.getObjects(), new BeanContextInsertPoint(context, bin), 1));
		// The paste runs as a job; with no role set, bin must stay empty once the jobs are done.
		waitForJobs();
		assertEquals(0, bin.getChildCount());

		AtomTransferable dragged = new AtomTransferable(session);
		dragged.copyDeferred();
		dragged.getTransferData(AtomTransferable.ATOM_FLAVOR);
		BlockingQueue<String> dropped = new LinkedBlockingQueue<>();
		// A refusal may come as a thrown AtomException or through dropException. Both record
		// "refused", so either path passes.
		try {
			((ContainerManipulator) session.getCustomizer(bin, Manipulator.class)).drop(context, DnDConstants.ACTION_MOVE, null, dragged, null, new DropListener() {
				public void dropException(Throwable t) {
					dropped.add("refused");
				}

				public void dropComplete(int actions) {
					dropped.add("dropped");
				}
			});
		} catch (AtomException e) {
			dropped.add("refused");
		}
		// "dropped", or null after a 10-second timeout, fails the check.
		assertEquals("refused", dropped.poll(10, TimeUnit.SECONDS));
		waitForJobs();
		assertEquals(0, bin.getChildCount());
		// tools still holds jack, so the refused move took nothing from the source.
		assertEquals(1, tools.getChildCount());
	}
}
