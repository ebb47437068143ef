package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDInterface;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.pelrelix.ds.gradex.dida.DiagnosticModes;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.asam3d.provider.ExtensionPoint;

import java.util.List;

/**
 * Helper class for the external vci provider implementation
 */

public class Asam3dExternalVCIProviderHelper {

  /**
   * Key of the GSS variable
   */
  public static final String GSS_KEY = "system.asam.gal.externalvciprovider";

  /**
   * Null means the flag has not been read yet; a Boolean is used so that "not read" is told apart
   * from false.
   */
  private static Boolean enabledProvider;
  private static Asam3dExternalVCIProvider.CommunicationMode communicationMode;
  private static Asam3dExternalVCIProvider externalProvider;

  /**
   * Check whether a external provider should be used
   * 
   * @return true if an external provider is enabled
   */
  public static boolean isExternalProviderEnabled() {
    // A failed lookup is not cached, so the next call tries the settings service again.
    if (enabledProvider == null) {
      try {
        // A missing key reads as false, and that result is cached until resetEnabledProviderFlag
        // is called.
        enabledProvider = IntegrationFrameManager.getSettingsService().getBooleanValue(GSS_KEY, false);
      } catch (ServiceNotFoundException e) {
        ApplicationLogger.getLogger(Asam3dExternalVCIProviderHelper.class).warn("XENTRY.ASAM3DGALCORE.0023","Unable to read configuration", e);
        return false;
      }
    }

    return enabledProvider;
  }

  /**
   * Delegate the creation of the MCDInterface to the external provider
   * 
   * @param reason
   *          the reason id for the MCDInterface creation
   * @param server
   *          the server we want to get the MCDInterface for
   * @return the MCDInterface for the server, null if no MCDInterface was provided
   * @throws MCDException if an MCD error occurs
   */
  public static MCDInterface getMCDInterface(int reason, Asam3dServer server) throws MCDException {
    // Whether the provider is enabled is not checked here; a registered provider is used whenever
    // one exists.
    Asam3dExternalVCIProvider provider = getExternalProvider();
    if (provider != null) {
      try {
        return provider.getMCDInterface(server, reason, getCommunicationMode());
      } catch (UnsupportedOperationException e) {
        ApplicationLogger.getLogger(Asam3dExternalVCIProviderHelper.class).warn("XENTRY.ASAM3DGALCORE.0024","Unable to get MCD Interface", e);
        return null;
      }
    }
    return null;
  }

  /**
   * Delegate the creation of the MCDInterface to the external provider for logical links
   * 
   * @param asam3dLink
   *          the link we want to create the interface for
   * @return the MCDInterface for the server, null if no MCDInterface was provided
   * @throws MCDException if an MCD error occurs
   */
  public static MCDInterface getMCDInterfaceForLogicalLink(Asam3dLink asam3dLink) throws MCDException {
    Asam3dExternalVCIProvider provider = getExternalProvider();
    // A null link returns null without asking the provider.
    if (provider != null && asam3dLink != null) {
      return provider.getMCDInterface(asam3dLink, getEnabledSelector(asam3dLink), getCommunicationMode());
    }
    return null;
  }

  /**
   * Returns null when no selector is enabled, and the provider gets that null.
   */
  private static Asam3dLogicalLinkSelector getEnabledSelector(Asam3dLink asam3dLink) {

    if (asam3dLink instanceof Asam3dDcxMergedLink) {
      // A merged link keeps one configuration per base variant, so the selector is looked up in
      // the configuration of the selected variant.
      Asam3dLinkConfiguration c = ((Asam3dDcxMergedLink) asam3dLink).getAsam3dLinkConfiguration(asam3dLink.getSelectedBaseVariantName());

      return c == null ? null : c.getEnabledContentItem(Asam3dLogicalLinkSelector.class);
    } else {

      return asam3dLink.getEnabledContentItem(Asam3dLogicalLinkSelector.class);
    }
  }

  /**
   * reset the internal state to read the flag again from the settings service
   */
  public static void resetEnabledProviderFlag() {
    // The next isExternalProviderEnabled call reads the setting again.
    enabledProvider = null;
  }

  /**
   * reset the communication mode flag
   */
  public static void resetCommunicationModeFlag() {
    // The next getCommunicationMode call works out the mode again.
    communicationMode = null;
  }

  /**
   * Get the communication mode, defaults to real comm.
   * 
   * @return the communication mode
   */
  private static Asam3dExternalVCIProvider.CommunicationMode getCommunicationMode() {
    // Simulation wins over passthru: when "pdusim" is true, SIM is chosen even in passthru mode.
    // The result is cached until resetCommunicationModeFlag is called.
    if (communicationMode == null) {
      if (PropertyManager.getBooleanProperty("pdusim", false)) {
        communicationMode = Asam3dExternalVCIProvider.CommunicationMode.SIM;
      } else if (DiagnosticModes.isPassthruMode()) {
        communicationMode = Asam3dExternalVCIProvider.CommunicationMode.PASSTHRU;
      } else {
        communicationMode = Asam3dExternalVCIProvider.CommunicationMode.REALCOM;
      }
    }

    return communicationMode;
  }

  /**
   * Get the Asam3dExternalVCIProvider provider instance (cached)
   * 
   * @return the provider
   */
  private static Asam3dExternalVCIProvider getExternalProvider() {
    // When no provider is found, nothing is cached, so the extension point is searched again on
    // every call.
    if (externalProvider == null) {

      // fetch the provider instances
      List<Asam3dExternalVCIProvider> providers = ExtensionPoint.getInstances(Asam3dExternalVCIProvider.class,
          "com.ixtatia.xentry.asam3d.gal.core", "Asam3dExternalVCIProvider",
          "vci_interface_provider", "class", true);
      if (!providers.isEmpty()) {
        // When several providers are registered, only the first one returned is used.
        externalProvider = providers.get(0);
      }
    }
    return externalProvider;
  }
}
