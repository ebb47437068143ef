package com.pelrelix.ds.gradex.file;

import attachmentstore.AttachmentStoreServer;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * One attachment store stand-in for all tests of a run: the network configuration that points the
 * service at it is read once per run. The kernel runs over a configuration directory of its own (free port),
 * with the shipped session services.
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
      // Only the first call starts the store and the kernel. synchronized keeps concurrent callers
      // from starting two.
      if (server == null)
      {
         directory = Files.createTempDirectory("attachmentstore");
         // Port 0 takes a free port, which is read back with getPort for the URL setting.
         server = AttachmentStoreServer.start(0, directory.toFile(), AttachmentStoreServer.DEFAULT_BASE);
         // the service finds the store through the network configuration of its application id
         TestKernel.stop();
         TestKernel kernel = new TestKernel(Files.createTempDirectory("attachmentconfig"),
               "system.india.url.emea." + ApplicationIdProvider.getAttachmentServiceAppId() + "=http://127.0.0.1:"
                     + server.getPort() + "\n",
               TestKernel.service("HttpClientService", "httpclient.HttpClientService", "httpclient.HttpClientServiceImpl", ""));
         // The path is relative, so the run's working directory must hold
         // config/SessionServices.properties.
         Files.copy(Path.of("config/SessionServices.properties"), kernel.dir.resolve("SessionServices.properties"));
      }
      return directory.resolve("VIN_UNKNOWN");
   }

   static AttachmentStoreServer server()
   {
      return server;
   }
}
