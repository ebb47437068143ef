package com.pelrelix.ds.gradex.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.tactic.PassResultType;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.gradex.value.file.AttachmentServiceFile;
import com.pelrelix.ds.io.ModelOutput;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job F2 of part 006: the InDia file tactics, read from a model, on the attachment store. */
class InDiaFileTacticsTest
{
   @TempDir
   static Path dir;

   static Path store;

   static Session session;

   static ContainerAtom model;

   @BeforeAll
   static void start() throws Exception
   {
      // the kernel runs over a configuration directory of its own (with the shipped session services)
      store = SharedAttachmentStore.vehicleDirectory();
      // Rooted at the temp directory; the model file written below is read back through this
      // session.
      session = new Session(dir.toUri().toURL());
      session.addService(new AttachmentServiceImpl());

      // the model: remote files and the tactics that use them, written to a file and read back by tag
      Files.writeString(dir.resolve("report.txt"), "12.6 V");
      ContainerAtom root = new ContainerAtom();
      // Targets ending in "/" are directories and the others are files: report is
      // tactics/report.txt inside docs.
      AttachmentServiceFile docs = remote("docs", "tactics/");
      AttachmentServiceFile report = remote("report", "tactics/report.txt");
      root.add(docs);
      root.add(report);
      InDiaFileCopyTactic upload = new InDiaFileCopyTactic();
      upload.setIdentifier("upload");
      upload.setSourceFile(dir.resolve("report.txt").toString());
      upload.setTargetDirectory(docs);
      root.add(upload);
      InDiaFileCopyTactic download = new InDiaFileCopyTactic();
      download.setIdentifier("download");
      download.setSourceFile(report);
      download.setTargetDirectory(dir.resolve("local").toString());
      root.add(download);
      AttachmentServiceFile archive = remote("archive", "archive/");
      root.add(archive);
      InDiaFileCopyTactic backup = new InDiaFileCopyTactic();
      backup.setIdentifier("backup");
      backup.setSourceFile(report);
      backup.setTargetDirectory(archive);
      root.add(backup);
      InDiaFileRenameTactic rename = new InDiaFileRenameTactic();
      rename.setIdentifier("rename");
      rename.setSourceFile(report);
      rename.setTargetName("renamed.txt");
      root.add(rename);
      InDiaFileExistsTactic exists = new InDiaFileExistsTactic();
      exists.setIdentifier("exists");
      exists.setFile(report);
      root.add(exists);
      InDiaFileListTactic list = new InDiaFileListTactic();
      list.setIdentifier("list");
      list.setDirectory(docs);
      root.add(list);
      InDiaFileEraseTactic erase = new InDiaFileEraseTactic();
      erase.setIdentifier("erase");
      erase.setDirectory(docs);
      erase.setFileTemplate("*.txt");
      root.add(erase);
      // The model is saved and parsed back, so the tactics under test are the ones read from the
      // file, not the objects built here.
      ClassRegistry.registerClass(ContainerAtom.class);
      ModelOutput.save(root, dir.resolve("Files.xml").toFile());
      model = (ContainerAtom) session.getContent(dir.resolve("Files.xml").toUri().toURL(), null);
   }

   static AttachmentServiceFile remote(String id, String target)
   {
      AttachmentServiceFile f = new AttachmentServiceFile();
      f.setIdentifier(id);
      f.setServiceTarget(target);
      return f;
   }

   static Object run(String tactic) throws Exception
   {
      // Every presentation call returns null. The context answers only getSession and
      // getPresentation, so the tactics run without a screen.
      Presentation presentation = (Presentation) Proxy.newProxyInstance(Presentation.class.getClassLoader(),
            new Class<?>[] { Presentation.class }, (p, m, a) -> null);
      TacticContext context = (TacticContext) Proxy.newProxyInstance(TacticContext.class.getClassLoader(),
            new Class<?>[] { TacticContext.class },
            (p, m, a) -> "getSession".equals(m.getName()) ? session : "getPresentation".equals(m.getName()) ? presentation : null);
      // run on the work thread, as the session runs tactics
      CompletableFuture<Object> result = new CompletableFuture<>();
      // Looked up by identifier; if it is missing, the NullPointerException in the lambda is
      // caught and fails the future.
      TacticModel t = (TacticModel) model.findChild(tactic);
      WorkUtilities.runLater(() -> {
         try
         {
            t.execute(context, new TacticListener()
            {
               public void tacticComplete(TacticResult r)
               {
                  result.complete(r.getTacticResultType());
               }

               public void tacticException(ExceptionEvent event)
               {
                  result.completeExceptionally(event.getException());
               }
            });
         }
         catch (Exception e)
         {
            // Exceptions thrown by execute itself reach the caller through the future instead of
            // running into the 30 s timeout.
            result.completeExceptionally(e);
         }
      });
      return result.get(30, TimeUnit.SECONDS);
   }

   @Test
   void copiesChecksListsRenamesAndErasesFilesOnTheStore() throws Exception
   {
      // Shadows the static store with its tactics/ subdirectory.
      Path store = InDiaFileTacticsTest.store.resolve("tactics");
      // Order matters: download, backup, rename and exists all use the tactics/report.txt this
      // upload creates.
      run("upload");
      assertEquals("12.6 V", Files.readString(store.resolve("report.txt")));
      run("download");
      assertEquals("12.6 V", Files.readString(dir.resolve("local/report.txt")));
      // a download onto a file the user already has fails and leaves that file alone
      Files.createDirectories(dir.resolve("mine"));
      Files.writeString(dir.resolve("mine/report.txt"), "own");
      ((InDiaFileCopyTactic) model.findChild("download")).setTargetDirectory(dir.resolve("mine").toString());
      assertThrows(ExecutionException.class, () -> run("download"));
      run("backup");
      assertEquals("12.6 V", Files.readString(InDiaFileTacticsTest.store.resolve("archive/report.txt")));
      assertEquals(PassResultType.passResultType, run("exists"));

      String[] names = new String[1];
      // The proxy records the value passed to setStringValue. At this point tactics/ holds only
      // report.txt.
      StringVariable list = (StringVariable) Proxy.newProxyInstance(StringVariable.class.getClassLoader(),
            new Class<?>[] { StringVariable.class }, (p, m, a) -> "setStringValue".equals(m.getName()) ? names[0] = (String) a[0] : null);
      ((InDiaFileListTactic) model.findChild("list")).setListVariable(list);
      run("list");
      assertEquals("report.txt", names[0]);

      // Runs before erase: the "*.txt" template then removes renamed.txt too, leaving the
      // directory empty.
      run("rename");
      assertTrue(Files.exists(store.resolve("renamed.txt")));
      run("erase");
      assertEquals(0, store.toFile().list().length);

      // the downloaded file is deleted when the session ends
      session.dispose();
      assertFalse(Files.exists(dir.resolve("local/report.txt")));
      assertEquals("own", Files.readString(dir.resolve("mine/report.txt")));
   }
}
