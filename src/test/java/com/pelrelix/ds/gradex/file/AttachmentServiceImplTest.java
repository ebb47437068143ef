package com.pelrelix.ds.gradex.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.ixtatia.xentry.service.vedoc.ServiceDataListener;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job F1 of part 006: the attachment service against the attachment store stand-in. */
class AttachmentServiceImplTest
{
   @TempDir
   static Path dir;

   /**
    * Shared by all tests of the class; the directory comes from the one store started for the
    * whole run.
    */
   static Path store;

   static AttachmentServiceImpl service;

   @BeforeAll
   static void start() throws Exception
   {
      // the kernel runs over a configuration directory of its own; settings written by the test go there
      store = SharedAttachmentStore.vehicleDirectory();
      GlobalSettingsService gss = IntegrationFrameManager.getSettingsService();
      // Two retries mean one call plus two repeats, which is the 3 requests asserted for the
      // missing file. Both settings are written before the service is created.
      gss.setSystemSetting(AttachmentServiceImpl.KEY_RETRY_COUNT, "2");
      gss.setSystemSetting(AttachmentServiceImpl.KEY_RETRY_DELAY, "10");
      service = new AttachmentServiceImpl();
      service.start();
   }

   /**
    * Turns the callback API into a blocking call. An error completes the future exceptionally, so
    * get throws an ExecutionException with the AttachmentServiceException as its cause. The wait
    * is capped at 20 s.
    */
   static <T> T call(Consumer<ServiceDataListener<T, AttachmentServiceException>> request) throws Exception
   {
      CompletableFuture<T> result = new CompletableFuture<>();
      request.accept(new ServiceDataListener<T, AttachmentServiceException>()
      {
         public void responseAvailable(T response)
         {
            result.complete(response);
         }

         public void errorOccurred(AttachmentServiceException error)
         {
            result.completeExceptionally(error);
         }
      });
      return result.get(20, TimeUnit.SECONDS);
   }

   @Test
   void storesReadsCopiesRenamesChecksListsAndDeletesFilesOfTheVehicle() throws Exception
   {
      Path local = Files.writeString(dir.resolve("report.txt"), "measured 12.6 V");
      // Taken one second early so the new files' times fall after it even with coarse clocks.
      long before = System.currentTimeMillis() - 1000;
      AttachmentServiceImplTest.<Void>call(l -> service.store(local.toFile(), "docs/report.txt", l));
      assertTrue(Files.exists(store.resolve("docs/report.txt")));

      InputStream in = AttachmentServiceImplTest.<InputStream>call(l -> service.read("docs/report.txt", l));
      assertEquals("measured 12.6 V", new String(in.readAllBytes(), StandardCharsets.UTF_8));

      AttachmentServiceImplTest.<Void>call(l -> service.copy("docs/report.txt", "docs/copy.txt", l));
      // The target is a bare name, and the file stays in docs/, as the exists checks show.
      AttachmentServiceImplTest.<Void>call(l -> service.rename("docs/copy.txt", "renamed.txt", l));
      assertTrue(AttachmentServiceImplTest.<Boolean>call(l -> service.exists("docs/renamed.txt", l)));
      assertFalse(AttachmentServiceImplTest.<Boolean>call(l -> service.exists("docs/copy.txt", l)));
      // With before as the lower bound both files are listed; with it as the upper bound none are.
      // The comparison depends on order: names come back alphabetical.
      assertEquals(List.of("renamed.txt", "report.txt"),
            AttachmentServiceImplTest.<List<String>>call(l -> service.list("docs/", before, -1, l)));
      assertEquals(List.of(), AttachmentServiceImplTest.<List<String>>call(l -> service.list("docs/", -1, before, l)));

      AttachmentServiceImplTest.<Void>call(l -> service.delete("docs/renamed.txt", l));
      assertEquals(List.of("report.txt"), AttachmentServiceImplTest.<List<String>>call(l -> service.list("docs/", l)));
   }

   @Test
   void aFailingCallIsRetriedAndThenReported() throws Exception
   {
      Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
            () -> AttachmentServiceImplTest.<InputStream>call(l -> service.read("docs/missing.txt", l)));
      assertInstanceOf(AttachmentServiceException.class, e.getCause());
      // The request path starts with VIN_UNKNOWN because the tests have no vehicle.
      assertEquals(3, SharedAttachmentStore.server().getRequestCount("/VIN_UNKNOWN/docs/missing.txt"));
   }
}
