package com.pelrelix.ds.gradex.file;

import attachmentstore.AttachmentStoreServer;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * One attachment store stand-in for all tests of a run: the network configuration that points the
 * service at it is read once per run.
 */
final class SharedAttachmentStore
{
   private static AttachmentStoreServer server;

   private static Path directory;

   private SharedAttachmentStore()
   {
   }

   /** The store's directory of the vehicle (VIN_UNKNOWN: the tests have no vehicle). */
   static synchronized Path vehicleDirectory() throws Exception
   {
      if (server == null)
      {
         directory = Files.createTempDirectory("attachmentstore");
         server = AttachmentStoreServer.start(0, directory.toFile(), AttachmentStoreServer.DEFAULT_BASE);
         // the service finds the store through the network configuration of its application id
         IntegrationFrameManager.getSettingsService().setSystemSetting(
               "system.india.url.emea." + ApplicationIdProvider.getAttachmentServiceAppId(),
               "http://127.0.0.1:" + server.getPort());
      }
      return directory.resolve("VIN_UNKNOWN");
   }

   static AttachmentStoreServer server()
   {
      return server;
   }
}
