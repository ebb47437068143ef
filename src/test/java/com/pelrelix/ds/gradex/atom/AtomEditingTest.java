package com.pelrelix.ds.gradex.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelrelix.ds.gradex.atom.customizer.BeanContextInsertPoint;
import com.pelrelix.ds.gradex.atom.customizer.EditPreparation;
import com.pelrelix.ds.gradex.atom.picture.shapes.BoxShape;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.component.StructureComponent;
import com.pelrelix.ds.gradex.service.entitlement.AbstractEntitlementService;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;
import com.pelrelix.ds.gradex.service.job.DefaultJobManager;
import com.pelrelix.ds.gradex.service.job.JobManager;
import com.pelrelix.ds.gradex.service.logging.DefaultLoggingService;
import com.pelrelix.ds.gradex.service.selection.DefaultSelection;

import java.awt.dnd.DnDConstants;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Copy and paste, drag and drop (move), insert, and undo back to the last checkpoint. */
class AtomEditingTest {

	private static StructureComponent folder(String id) {
		StructureComponent c = new StructureComponent();
		c.setIdentifier(id);
		return c;
	}

	/** Jobs run one after another on the work thread: a task queued behind them runs when they are done. */
	private static void waitForJobs() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		WorkUtilities.runLater(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	@AfterEach
	void clearDevelopmentEnvironment() {
		Base.setDevelopmentEnvironment(null);
	}

	@Test
	void copyPasteDropInsertUndo() throws Exception {
		Session session = new Session();
		Base.setDevelopmentEnvironment(session);
		DefaultLoggingService log = new DefaultLoggingService();
		session.addService(log);
		session.addService(new DefaultJobManager());
		DefaultSelection selection = new DefaultSelection();
		session.addService(selection);
		EntitlementAtom edit = new EntitlementAtom();
		edit.setIdentifier("edit");
		RoleAtom author = new RoleAtom();
		author.add(edit);
		((AbstractEntitlementService) session.getService(EntitlementService.class)).setRole(author);
		StructureComponent root = folder("root");
		root.setSession(session);
		StructureComponent a = folder("a");
		StructureComponent b = folder("b");
		root.add(a);
		root.add(b);
		BoxShape box = new BoxShape();
		box.setIdentifier("box");
		box.setW(7);
		a.add(box);
		SimpleEditContext context = new SimpleEditContext(session);
		JobManager jobs = (JobManager) session.getService(JobManager.serviceSelector);

		// Copy the box from a and paste it into b: b gets a copy, a keeps the box.
		AtomTransferable copied = new AtomTransferable(session);
		copied.copy(box);
		PasteJob paste = new PasteJob(copied.getObjects(), new BeanContextInsertPoint(context, b), 1);
		jobs.execute(paste);
		waitForJobs();
		BoxShape pasted = (BoxShape) b.findChild("box");
		assertNotNull(pasted);
		assertNotSame(box, pasted);
		assertEquals(7, pasted.getW());
		assertSame(box, a.findChild("box"));

		// Drag the box from a and drop it (a move) onto root.
		AtomTransferable dragged = new AtomTransferable(session);
		dragged.copy(box);
		dragged.getTransferData(AtomTransferable.ATOM_FLAVOR);
		BlockingQueue<Integer> dropped = new LinkedBlockingQueue<>();
		dragged.drop(new BeanContextInsertPoint(context, root), DnDConstants.ACTION_MOVE, null, new DropListener() {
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
		waitForJobs();
		assertNull(a.findChild("box"));
		assertSame(box, root.findChild("box"));

		// Insert a new box into a, then undo back to the last checkpoint (the drop): it goes again.
		BoxShape added = new BoxShape();
		new BeanContextInsertPoint(context, a).insert(added, "added");
		assertSame(added, a.findChild("added"));
		log.abortCheckpoint();
		assertNull(a.findChild("added"));
		assertSame(box, root.findChild("box"));
	}

	@Test
	void copyPreparesOneCopyPerItem() throws Exception {
		StructureComponent root = folder("root");
		StructureComponent a = folder("a");
		StructureComponent b = folder("b");
		root.add(a);
		root.add(b);
		// the items' manipulator prepares a copy (here the first model it is given); the root has none
		Object prepares = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Manipulator.class, EditPreparation.class },
				(proxy, method, args) -> ((Collection<?>) args[0]).iterator().next());
		Session session = new Session() {
			@Override
			public synchronized Object getCustomizer(Object object, Class<?> customizerInterface) {
				return object == root ? null : prepares;
			}
		};
		DefaultTreeSelectionModel selection = new DefaultTreeSelectionModel();
		selection.setSelectionPaths(new TreePath[] { new TreePath(a), new TreePath(b) });
		AtomTransferable copied = new AtomTransferable(session, selection);
		copied.copy();
		assertEquals(List.of(a, b), List.copyOf(copied.getObjects()));
	}
}
