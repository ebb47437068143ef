/*
 * Works out the directories JxBrowser uses for data, binaries, temporary files and crash dumps.
 * Each setting is decided in this order: an explicit JVM system property, then a path under the
 * configuration file path from the global settings service, then a fixed default. The getters
 * return the resolved path. configureDirSettings instead writes the temp and crash paths into
 * system properties. The global settings path is looked up once and cached for later calls.
 */
package com.beltefen.indiaes.service.gui.browser;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.teamdev.jxbrowser.VersionInfo;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.File;

import org.eclipse.core.runtime.Platform;

public final class JxBrowserDirUtils
{
   private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(JxBrowserDirUtils.class);
   /**
    * Relative segment JxBrowser/<version>/<architecture>, built once at class load and shared by
    * every derived path.
    */
   private static final String BASE_DIR;
   static
   {
      // outside an OSGi runtime the platform has no architecture: the JVM's is taken
      BASE_DIR = "JxBrowser/" + VersionInfo.version() + "/" + (Platform.isRunning() ? Platform.getOSArch() : System.getProperty("os.arch"));
   }
   /**
    * null means not looked up yet. An empty string means the settings service was unavailable,
    * which stops further lookups.
    */
   private static String configuredPath;

   private JxBrowserDirUtils()
   {      
   }   
   
   /**
    * Sets a property only if it is not already set, and only when a configured path exists.
    * Otherwise that property stays unset.
    */
   static void configureDirSettings()
   {
      setCrashDumpDir();
      setChromiumTempDir();
   }
   
   static String getChromiumDataDir()
   {
      return getDirSetting("jxbrowser.chromium.data.dir", "/data");
   }
   
   static String getChromiumDir()
   {
      return getDirSetting("jxbrowser.chromium.dir", "/bin");
   }
   
   /**
    * With configured path C:/cfg, arch amd64 and subDir /data, the result is the absolute form of
    * C:/cfg/JxBrowser/<version>/amd64/data.
    */
   private static String getDirSetting(final String dirJvmProperty, final String subDir)
   {
      final String dataDirFromJvmParam = System.getProperty(dirJvmProperty);
      if (!StringUtilities.isEmptyString(dataDirFromJvmParam))
      {
         return dataDirFromJvmParam;
      }
      
      final String path = getConfiguredPath();
      if (!StringUtilities.isEmptyString(path))
      {
         // construct path <global_settings_value>/JxBrowser/<version>/<architecture>/<subDir>
         return new File(path, BASE_DIR + subDir).getAbsolutePath();
      }

      // The last fallback is a fixed root path with no version or architecture in it.
      return "/jxbrowser" + subDir;
   }
   
   private static void setDirSetting(final String dirJvmProperty, final String subDir)
   {
      String dirFromJvmParam = System.getProperty(dirJvmProperty);
      if (!StringUtilities.isEmptyString(dirFromJvmParam))
      {
         return;
      }
      
      final String path = getConfiguredPath();
      if (!StringUtilities.isEmptyString(path))
      {
         // construct path <global_settings_value>/JxBrowser/<version>/<architecture>/<subDir> and register it as the
         // given JVM property for JxBrowser
         System.setProperty(dirJvmProperty, new File(path, BASE_DIR + subDir).getAbsolutePath());
      }
   }
   
   private static void setChromiumTempDir()
   {
      setDirSetting("jxbrowser.tmp.dir", "/tmp");
   }

   private static void setCrashDumpDir()
   {
      setDirSetting("jxbrowser.dmp.dir", "/crash");
   }
   
   private static String getConfiguredPath()
   {
      // If the service returns null for the setting, nothing is cached, and the lookup runs again
      // on the next call.
      if (configuredPath == null)
      {
         final GlobalSettingsService gss = getGlobalSettings();
         if (gss != null)
         {
            configuredPath = gss.getSystemSetting("system.xentry.configuration.filepath");
         }
         else
         {
            LOGGER.warn("XENTRY.IFMCORE.0147", "Could not retrieve GSS so continue with default JxBrowser paths.");
            configuredPath = "";
         }
      }
      
      return configuredPath;
   }
   
   private static GlobalSettingsService getGlobalSettings()
   {
      try
      {
         // The service is found by name. If it is not found, the failure is logged and null is
         // returned, so the caller uses the defaults.
         return (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
      }
      catch (ServiceNotFoundException e)
      {
         ApplicationLogger.getLogger(JxBrowserDirUtils.class).error("XENTRY.IFMCORE.0148", "Global Settings not available!");
         return null;
      }
   }
}
