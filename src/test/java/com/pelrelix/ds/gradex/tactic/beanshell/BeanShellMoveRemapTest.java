package com.pelrelix.ds.gradex.tactic.beanshell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.DropListener;
import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.component.EntitlementAtom;
import com.pelrelix.ds.gradex.component.RoleAtom;
import com.pelrelix.ds.gradex.service.entitlement.AbstractEntitlementService;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;
import com.pelrelix.ds.gradex.service.selection.DefaultSelection;
import com.pelrelix.ds.gradex.service.selection.Selection;

import java.awt.dnd.DnDConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B3, the move: a folder dragged into another keeps its BeanShell tactic's getObject paths naming the same atoms. */
class BeanShellMoveRemapTest
{
   @AfterEach
   void restore()
   {
      // Reset so later tests do not run with this session as the development environment.
      Base.setDevelopmentEnvironment(null);
   }

   @Test
   void draggedFolderRemapsItsTacticsPaths(@TempDir Path dir) throws Exception
   {
      Path file = dir.resolve("b3.xml");
      // Mover sits in scripts and names "../note" at the model root and its sibling through
      // "../scripts/helper"; archive starts empty.
      Files.writeString(file, "<XML-OBJECT id=\"b3\"><null/><null/><children><STRING-VALUE id=\"note\"><null/><null/></STRING-VALUE>"
            + "<SIMPLE-INTERNAL-FOLDER id=\"scripts\"><null/><null/><children>"
            + "<BEANSHELL-TACTIC id=\"mover\"><null/><null/><string>n = getObject(\"../note\"); h = getObject(\"../scripts/helper\");</string><int>1</int><int>0</int></BEANSHELL-TACTIC>"
            + "<BEANSHELL-TACTIC id=\"helper\"><null/><null/><string>return true;</string><int>1</int><int>0</int></BEANSHELL-TACTIC>"
            + "</children></SIMPLE-INTERNAL-FOLDER><SIMPLE-INTERNAL-FOLDER id=\"archive\"><null/><null/></SIMPLE-INTERNAL-FOLDER></children></XML-OBJECT>");
      Session session = new Session(dir.toUri().toURL());
      Base.setDevelopmentEnvironment(session);
      // The session's role is set to one holding only the "edit" entitlement before the drop.
      RoleAtom author = new RoleAtom();
      EntitlementAtom edit = new EntitlementAtom();
      edit.setIdentifier("edit");
      author.add(edit);
      ((AbstractEntitlementService) session.getService(EntitlementService.class)).setRole(author);
      ContainerAtom model = (ContainerAtom) session.getContent(file.toUri().toURL(), null);
      ContainerAtom scripts = (ContainerAtom) model.findChild("scripts");
      ContainerAtom archive = (ContainerAtom) model.findChild("archive");

      // the folder selected and dragged (ObjectDragGestureListener), dropped on archive (ObjectDropTarget)
      ((DefaultSelection) session.getService(Selection.serviceSelector)).setSelection(scripts);
      // Built from the current selection, scripts, as a drag would build it.
      AtomTransferable dragged = new AtomTransferable(session);
      dragged.copyDeferred();
      dragged.getTransferData(AtomTransferable.ATOM_FLAVOR);
      CountDownLatch dropped = new CountDownLatch(1);
      ((ContainerManipulator) session.getCustomizer(archive, Manipulator.class)).drop(new SimpleEditContext(session),
            DnDConstants.ACTION_MOVE, null, dragged, null, new DropListener()
            {
               public void dropException(Throwable t)
               {
                  t.printStackTrace();
               }

               public void dropComplete(int actions)
               {
                  dropped.countDown();
               }
            });
      // The await result is not checked; a drop that never completes shows up as a failing final
      // assertion.
      dropped.await(10, TimeUnit.SECONDS);
      CountDownLatch jobsDone = new CountDownLatch(1);
      // A job queued now runs after the drop's queued work, provided the work thread runs jobs in
      // order, so that work is done once it counts down.
      WorkUtilities.runLater(jobsDone::countDown);
      jobsDone.await(10, TimeUnit.SECONDS);

      BeanShellTactic mover = (BeanShellTactic) archive.findChild("scripts", ContainerAtom.class).findChild("mover");
      // Mover is now archive/scripts/mover: the note is two levels up, "../../note", and helper is
      // its sibling, "helper".
      assertEquals("n = getObject(\"../../note\"); h = getObject(\"helper\");", mover.getScript());
   }
}
