package com.beltefen.xentry;

import com.ixtatia.diagnosisplatform.DiagnosisAPI;
import com.beltefen.indiaes.common.util.StringUtil;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.belralix.xentry.logids.IfmCoreLogIDs;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Gives the data version information which is registered in the Sd-Version-API.
 */
public final class DataVersionLoader {

    /**
     * Value which will be used when no data version is available.
     */
    private static final String DEFAULT_DATA_VERSION_STRING = "---";

    /**
     * Error code that will be returned by the SDVersionAPI instead of the release month or year.
     */
    private static final int SD_VERSION_API_ERROR_CODE = -1;

    /**
     * Private constructor to prevent instantiation of the all-static class.
     */
    private DataVersionLoader() {
        // Do nothing
    }

    /**
     * Gets the release date (currently month/year) of the data version that is currently used by Xentry.
     * @return The data version in the format XX/XXXX, optionally prefixed by the configured prefix.
     */
    public static String getCurrentDataVersion() {
        // Only ServiceNotFoundException is caught here; other runtime failures from the settings
        // service or the API still propagate.
        try {
            // The prefix is read first, so a missing settings service yields the default even if
            // the release date is available.
            String dataVersionPrefix = getConfiguredDataVersionPrefix();

            // Passing the error code as argument makes the API return that same value on failure,
            // which the check below relies on.
            int releaseMonth = DiagnosisAPI.getReleaseMonth(SD_VERSION_API_ERROR_CODE);
            int releaseYear = DiagnosisAPI.getReleaseYear(SD_VERSION_API_ERROR_CODE);

            // Only return proper version information if both parts of the release date have been
            // successfully returned by the SDVersionAPI. Otherwise return default value for all.
            if (releaseMonth != SD_VERSION_API_ERROR_CODE && releaseYear != SD_VERSION_API_ERROR_CODE) {
                // A null or blank prefix is dropped entirely, so no leading space appears.
                if (StringUtil.isNullOrWhiteSpace(dataVersionPrefix)) {
                    // Month is zero padded, e.g. month 3 and year 2014 give "03/2014".
                    return String.format("%02d/%d", releaseMonth, releaseYear);
                }

                // With prefix "100" this gives "100 12/2014".
                return String.format("%s %02d/%d", dataVersionPrefix, releaseMonth, releaseYear);
            } else {
                ApplicationLogger.getLogger(DataVersionLoader.class).warn(IfmCoreLogIDs.IFMCORE0117,
                    "Failed to obtain version information. SDVersionAPI returned error code from getReleaseMonth or getReleaseYear.");
            }
        } catch (ServiceNotFoundException e) {
            ApplicationLogger.getLogger(DataVersionLoader.class).warn(IfmCoreLogIDs.IFMCORE0112,
                "Failed to obtain version information due to missing service.", e);
        }

        // Both failure paths end here after logging.
        return DEFAULT_DATA_VERSION_STRING;
    }

    /**
     * Looks the service up by name on every call; a missing service surfaces as
     * ServiceNotFoundException.
     */
    private static String getConfiguredDataVersionPrefix() throws ServiceNotFoundException {

        GlobalSettingsService globalSettingsService = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");

        return globalSettingsService.getSystemSetting(XentryConstants.PROPERTY_DATA_VERSION_PREFIX);
    }
}
