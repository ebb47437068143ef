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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job F1 of part 006: the attachment service against the attachment store stand-in. */
class AttachmentServiceImplTest
{
   /** The writable settings file of config/ (setSystemSetting stores there). */
   static final Path LOCAL_SETTINGS = Path.of("config/system-local.rw.properties");

   static byte[] localSettings;

   @TempDir
   static Path dir;

   static Path store;

   static AttachmentServiceImpl service;

   @BeforeAll
   static void start() throws Exception
   {
      // settings written by the test go to this file; it is put back afterwards
      localSettings = Files.readAllBytes(LOCAL_SETTINGS);
      store = SharedAttachmentStore.vehicleDirectory();
      GlobalSettingsService gss = IntegrationFrameManager.getSettingsService();
      gss.setSystemSetting(AttachmentServiceImpl.KEY_RETRY_COUNT, "2");
      gss.setSystemSetting(AttachmentServiceImpl.KEY_RETRY_DELAY, "10");
      service = new AttachmentServiceImpl();
      service.start();
   }

   @AfterAll
   static void stop() throws Exception
   {
      Files.write(LOCAL_SETTINGS, localSettings);
   }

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
      long before = System.currentTimeMillis() - 1000;
      AttachmentServiceImplTest.<Void>call(l -> service.store(local.toFile(), "docs/report.txt", l));
      assertTrue(Files.exists(store.resolve("docs/report.txt")));

      InputStream in = AttachmentServiceImplTest.<InputStream>call(l -> service.read("docs/report.txt", l));
      assertEquals("measured 12.6 V", new String(in.readAllBytes(), StandardCharsets.UTF_8));

      AttachmentServiceImplTest.<Void>call(l -> service.copy("docs/report.txt", "docs/copy.txt", l));
      AttachmentServiceImplTest.<Void>call(l -> service.rename("docs/copy.txt", "renamed.txt", l));
      assertTrue(AttachmentServiceImplTest.<Boolean>call(l -> service.exists("docs/renamed.txt", l)));
      assertFalse(AttachmentServiceImplTest.<Boolean>call(l -> service.exists("docs/copy.txt", l)));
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
      assertEquals(3, SharedAttachmentStore.server().getRequestCount("/VIN_UNKNOWN/docs/missing.txt"));
   }
}
