/*
 * Decides whether a scan tool quantity's current reading should go to the application log and, if
 * so, builds a DCScantoolLogData message for it. logInformation is the entry point. It returns
 * early when logging is off or the proxy is null. It logs the first time a proxy is seen, and
 * again whenever that proxy's within-limits state differs from the state at its last entry. log
 * gathers the value, units, folder name, domain type and view type, and takes the ECU, service,
 * parameter and link identifiers from a helper cached per Value. Two static maps hold this state
 * across all callers, and finished() empties both.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.asam3d.Asam3dUtilities;
import com.pelrelix.ds.gradex.asam3d.common.Asam3dUtility;
import com.pelrelix.ds.gradex.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dLink;
import com.pelrelix.ds.gradex.dataCollection.DCScantoolLogData;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.ecuIdentDisplay.EcuIdentUtils;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3d;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityValue;
import com.pelrelix.ds.quantity.QuantityValueWithID;
import com.pelrelix.ds.quantity.QuantityValueWithUnits;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.HashMap;

/**
 * This is a helper class making things easier in ScantoolDataModel
 */
public final class DCScantoolLogging {

  /**
   * Emits each built DCScantoolLogData under the fixed message key used in log().
   */
  private static final ApplicationLogger LOGGER = ApplicationLogger
      .getLogger(DCScantoolLogging.class);

  /**
   * Maps each proxy already logged to the within-limits flag it had at that time. While an entry
   * exists, the proxy is logged again only when the flag changes.
   */
  private static HashMap<DCQuantityDisplayProxy, Boolean> loggedECUs = new HashMap<>();
  /**
   * Caches one helper per Value, so the ASAM lookups in getResponseParamLogHelper run once per
   * value until finished() clears the cache.
   */
  private static HashMap<Value, ResponseParamLogHelper> logHelperCache = new HashMap<>();

  /**
   * Placeholder texts written when a response parameter gives no service, ECU, link or value. Some
   * of the placeholders share the same text.
   */
  private static final String NO_SERVICE = "No_Service";
  private static final String UNKNOWN_ECU = "UNKNOWN";
  private static final String LINK_NOT_AVAILABLE = "N/A";
  /**
   * Joins the service id and parameter id. For example, service "S1" and parameter "P7" give
   * "S1.P7".
   */
  private static final String VALUE_NAME_ID_SEPARATOR = ".";
  private static final String ASAM_VALUE_NOT_AVAILABLE = "N/A";

  private DCScantoolLogging() {
    // Constructor cannot be called, class is static.
  }

  /**
   * Logs the proxy's reading on its first call for that proxy, and again only when its
   * within-limits state flips. For example, if the proxy was last logged as true and the signal is
   * now undecidable, the state is false, which differs, so it is logged.
   */
  public static void logInformation(final TacticModel model,
      final DCScantoolDataView dataView, final DCQuantityDisplayProxy dcqdp,
      final SignalData quantityFloatRange, final Session session) {
    // Checked first, so no history or cache entries are created while logging is disabled.
    if (!LogMessageSupport.isLoggingEnabled()) {
      return;
    }

    if (dcqdp == null) {
      return;
    }

    boolean logIt = false;
    if (!loggedECUs.containsKey(dcqdp)) {
      logIt = true;
    } else {
      Boolean wasWithInLimits = loggedECUs.get(dcqdp);
      // Uses the same rule as isSignalWithinLimits: an undecidable signal counts as not within
      // limits.
      if (wasWithInLimits.booleanValue() != (quantityFloatRange
          .isDecidableGoodBad() && quantityFloatRange.isValueGood())) {
        logIt = true;
      }
    }
    if (logIt) {
      log(model, dataView, dcqdp, quantityFloatRange, session);
    }
  }

  /**
   * Builds and emits one log message, then records the within-limits state. When the proxy has no
   * quantity it returns before recording anything, so the next call will try again.
   */
  private static void log(final TacticModel model,
      final DCScantoolDataView dataView,
      final DCQuantityDisplayProxy dcqdp, final SignalData signalData,
      final Session session) {
    String value = null;
    String units = null;

    Value valueSource = dcqdp.getDisplayValueObject();
    Quantity quantity = dcqdp.getQuantityForQuantityLikeObject(valueSource);
    if (quantity == null) {
      return;
    }

    // Gives "N/A"/"UNKNOWN"/"No_Service" placeholders when the value has no ASAM response
    // parameter.
    ResponseParamLogHelper responseParamLogHelper =
        getResponseParamLogHelper(valueSource);
    // -------------------------------------------------------------------//
    // creating AdditionalInfo //
    // -------------------------------------------------------------------//
    // current Value
    QuantityValue qvalue = quantity.getNominalValue();

    // The nominal value is not always the actual nominal value
    // This special case has to be covered
    if (EcuIdentUtils.hasQuantityIdToLog(qvalue, quantity)) {
      // When EcuIdentUtils reports an ID to log, qvalue is treated as a QuantityValueWithID. Its
      // ID replaces the value and units stay null.
      value = ((QuantityValueWithID) qvalue).getID();
    } else if (qvalue instanceof QuantityValueWithUnits) {
      // Number and units are kept apart so the log element can carry them as separate fields.
      value = ((QuantityValueWithUnits) qvalue).getNumberAsString();
      units = ((QuantityValueWithUnits) qvalue).getUnitsAsString();
    } else if (qvalue != null) {
      // The fallback is the plain string with no units. A null nominal value leaves both value and
      // units null.
      value = qvalue.getValueAsString();
    }

    // value name
    MessageModel groupName = getValueGroupName(dcqdp);

    // Value is within limits
    boolean withinLimits = isSignalWithinLimits(signalData);

    // Domain type
    String domainType = getSignalDomainType(signalData);

    // Current presentation type
    String currentPresentation = getCurrentPresentationString(dataView);

    // These are the additional data collected in the AdditionalInfo
    final DCScantoolLogData.CurrentValueLogElement[] cvle =
        new DCScantoolLogData.CurrentValueLogElement[1];
    // The log data takes an array, and here it holds exactly one element. Its name is service id
    // plus "." plus parameter id.
    cvle[0] = new DCScantoolLogData.CurrentValueLogElement(groupName,
        createCurrentValueName(responseParamLogHelper.getServiceId(),
            responseParamLogHelper.getParameterId()),
        value,
        units,
        domainType,
        withinLimits,
        responseParamLogHelper.getAsamValue());

    // -------------------------------------------------------------------//
    // creating DCScantoolLogData //
    // -------------------------------------------------------------------//
    // The final object
    DCScantoolLogData dcslg = new DCScantoolLogData(model,
        currentPresentation,
        cvle,
        responseParamLogHelper.getAsamLinkUrl(),
        responseParamLogHelper.getEcuId());

    // -------------------------------------------------------------------//
    // creating (attaching) Message and logging //
    // -------------------------------------------------------------------//
    // Attach the session to the message
    dcslg.setSession(session);
    // Newly created, lets log it and remember the state in a local hash map.
    LOGGER.info("XENTRY.SCANTOOLUI.0000", dcslg);

    // Recorded only after the message is sent, so the next logInformation call compares against
    // the state just logged.
    loggedECUs.put(dcqdp, withinLimits);
  }

  /**
   * @return a cached or newly created instance of ResponseParamLogHelper with
   *         required fields set based on the value source; a default helper if
   *         no response parameter source can be found
   */
  private static ResponseParamLogHelper getResponseParamLogHelper(
      final Value valueSource) {
    // The lookup relies on the equality of Value objects. Equal values share one helper.
    ResponseParamLogHelper responseParamLogHelper =
        logHelperCache.get(valueSource);
    if (responseParamLogHelper == null) {
      ICAsam3dResponseParameter responseParam =
          Asam3dUtility.getSourceAsam3dResponseParameterFor(valueSource);
      if (responseParam != null) {
        // The implementor decides which concrete parameter class the cast expects: CAESAR uses the
        // asam3d type and CORE uses the core asam3d type.
        if (responseParam.getImplementor() == ICAsam3d.Implementor.CAESAR) {
          responseParamLogHelper = new ResponseParamLogHelperCaesar(
              (Asam3dResponseParameter) responseParam);
        } else if (responseParam
            .getImplementor() == ICAsam3d.Implementor.CORE) {
          responseParamLogHelper = new ResponseParamLogHelperGAL(
              (com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter) responseParam);
        }
      }
      // Covers both a missing response parameter and an implementor that is neither CAESAR nor
      // CORE. The value's own identifier becomes the parameter id.
      if (responseParamLogHelper == null) {
        responseParamLogHelper = new ResponseParamLogHelperDefault(
            Base.getIdentifier(valueSource));
      }
      // Default helpers are cached too, so a value without a parameter is not looked up again
      // until finished().
      logHelperCache.put(valueSource, responseParamLogHelper);
    }
    return responseParamLogHelper;
  }

  /**
   * This method returns the name of the DCScantoolQuantitySelectionFolder
   * the variable is contained in.
   *
   * @param dcqdp
   *            The underlying DCQuantityDisplayProxy of the variable
   * @return The folder name or null if no
   *         Quantity Selection Folder exists
   */
  private static MessageModel getValueGroupName(
      final DCQuantityDisplayProxy dcqdp) {
    // Takes the nearest enclosing selection folder. Its name groups the value in the log.
    DCScantoolQuantitySelectionFolder groupingFolder =
        dcqdp
            .getAncestor(DCScantoolQuantitySelectionFolder.class);
    if (groupingFolder != null) {
      return groupingFolder.getName();
    }
    return null;
  }

  /**
   * Determine if the Quantity is within Limits
   *
   * @param signalData
   *            The Quantity to be decided
   */
  private static boolean isSignalWithinLimits(final SignalData signalData) {
    // A signal that cannot be judged good or bad is reported as not within limits.
    if (signalData.isDecidableGoodBad()) {
      return signalData.isValueGood();
    }
    return false;
  }

  /**
   * Returns the domain for the currently inspected signal. SignalData delivers
   * the domain
   *
   * @param signalData
   *            The Quantity to be decided
   * @return The currently inspected Domain as String
   */
  private static String getSignalDomainType(final SignalData signalData) {
    // Returns "target_value" when the signal has targets and "value_range" otherwise.
    if (signalData.hasTargets()) {
      return "target_value";
    }
    return "value_range";
  }

  /**
   * Used to request the XML names for the presentation view.
   *
   * @return Return the XML name for the presentation view
   */
  private static String getCurrentPresentationString(
      final DCScantoolDataView dataView) {
    // Returns null for any other view type, for example the schematics view.
    if (dataView instanceof DCScantoolBargraphDataView) {
      return "bar";
    }
    if (dataView instanceof DCScantoolTableDataView) {
      return "table";
    }
    if ((dataView instanceof DCScantoolScopeDataView)
        || (dataView instanceof DCScantoolPlotDataView)) {
      return "graph";
    }
    return null;
  }

  /**
   * Compose readable name using ServiceID and ParameterID
   */
  private static String createCurrentValueName(final String serviceId,
      final String presentationId) {
    // A null id is concatenated as the text "null".
    return serviceId + VALUE_NAME_ID_SEPARATOR + presentationId;
  }

  /**
   * Ends a logging run by clearing both maps, so every proxy is logged fresh on its next
   * logInformation call.
   */
  public static void finished() {
    clearLoggingHistory();
  }

  /**
   * Clears the logging history for incremental logging
   */
  private static void clearLoggingHistory() {
    if (loggedECUs != null) {
      loggedECUs.clear();
    }
    logHelperCache.clear();
  }

  //#############################################################################//
  // nested helper classes
  //#############################################################################//

  private interface ResponseParamLogHelper {
    /**
     * Supplies the identifiers written into one log entry for a value.
     */
    String getAsamLinkUrl();

    String getEcuId();

    String getServiceId();

    String getParameterId();

    String getAsamValue();
  }

  /**
   * Starts with placeholders for everything except the parameter id. Subclasses then overwrite the
   * rest through initFields.
   */
  private static class ResponseParamLogHelperDefault
      implements ResponseParamLogHelper {
    private String asamLinkUrl;
    private String ecuId;
    private String serviceId;
    private String parameterId;
    private String asamValue;

    /**
     * Sets the parameter id only here, because initFields leaves it unchanged.
     */
    ResponseParamLogHelperDefault(final String parameterId) {
      this.asamLinkUrl = LINK_NOT_AVAILABLE;
      this.ecuId = UNKNOWN_ECU;
      this.serviceId = NO_SERVICE;
      this.parameterId = parameterId;
      this.asamValue = ASAM_VALUE_NOT_AVAILABLE;
    }

    /**
     * Replaces the link, ECU, service and value fields with data resolved from a response
     * parameter.
     */
    protected void initFields(String newAsamLinkUrl, String newEcuId,
        String newServiceId, String asamValue) {
      this.asamLinkUrl = newAsamLinkUrl;
      this.ecuId = newEcuId;
      this.serviceId = newServiceId;
      this.asamValue = asamValue;
    }

    @Override
    public String getAsamLinkUrl() {
      return this.asamLinkUrl;
    }

    @Override
    public String getEcuId() {
      return this.ecuId;
    }

    @Override
    public String getParameterId() {
      return this.parameterId;
    }

    @Override
    public String getServiceId() {
      return this.serviceId;
    }

    @Override
    public String getAsamValue() {
      return this.asamValue;
    }
  }

  private static class ResponseParamLogHelperCaesar
      extends ResponseParamLogHelperDefault {

    /**
     * Takes the link from the parameter's parent ECU. The ECU id is derived from that link's ECU
     * folder.
     */
    ResponseParamLogHelperCaesar(final Asam3dResponseParameter responseParam) {
      super(Base.getIdentifier(responseParam));
      com.pelrelix.ds.gradex.asam3d.Asam3dLink asamLink =
          Asam3dSupport.getParentAsam3dEcu(responseParam).getAsam3dLink();
      String asamLinkUrl = asamLink.getUrlString();
      String ecuId = Asam3dUtilities.getEcuFolderId(asamLink);
      String serviceId =
          responseParam.getAsam3dService() != null
              ? responseParam.getAsam3dService().getIdentifier()
              : NO_SERVICE;
      // The parameter's value text, or "N/A" when it has none.
      String asamValue = responseParam.getValue() != null
          ? responseParam.getValue().toString() : ASAM_VALUE_NOT_AVAILABLE;

      initFields(asamLinkUrl, ecuId, serviceId, asamValue);
    }
  }

  private static class ResponseParamLogHelperGAL
      extends ResponseParamLogHelperDefault {

    /**
     * Takes the link from the parameter's own link holder. The ECU id comes from that link's ECU.
     */
    ResponseParamLogHelperGAL(
        final com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter responseParam) {
      super(Base.getIdentifier(responseParam));
      Asam3dLink asamLink = responseParam.getIAsam3dLink().getAsam3dLink();
      String asamLinkUrl = asamLink.getUrlString();
      String ecuId = asamLink.getAsam3dEcu().getEcuId();
      String serviceId =
          responseParam.getAsam3dService() != null
              ? responseParam.getAsam3dService().getIdentifier()
              : NO_SERVICE;
      String asamValue = responseParam.getValue() != null
          ? responseParam.getValue().toString() : ASAM_VALUE_NOT_AVAILABLE;

      initFields(asamLinkUrl, ecuId, serviceId, asamValue);
    }
  }

}
