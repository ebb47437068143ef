package com.beltefen.indiaes.service.util;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;

import java.util.List;

/**
 * Checks whether a feature is permitted for the current vehicle context.
 */
public final class ServicePermittedChecker {
    /**
     * Private constructor to prevent instantiation of the utility class.
     */
    private ServicePermittedChecker() {
    }

    /**
     * @param feature
     *            the feature to check
     * @return true if the feature is permitted for every PoI id of the vehicle context
     */
    public static boolean isFeaturePermitted(final Feature feature) {

        // The context is fetched once, so the list checked below belongs to one snapshot.
        VehicleContext vc = IntegrationFrameManager.getInstance().getVehicleContext();

        // Any missing link in the chain falls back to a single check with a null PoI id instead of
        // failing.
        if (vc != null && vc.getVehicleContextElement() != null && vc.getVehicleContextElement().getPoIDList() != null) {
            // check every PoI Id

            List<String> vcPoIdList = vc.getVehicleContextElement().getPoIDList();
            boolean featureAllowed = true;

            // Every id must permit the feature; the loop stops at the first refusal. An empty list
            // permits the feature.
            for (String poId : vcPoIdList) {
                featureAllowed = IntegrationFrameManager.getInstance().isFeaturePermitted(feature, poId);
                if (!featureAllowed) {
                    return featureAllowed;
                }
            }
            // Reached with true when all ids passed or the list was empty.
            return featureAllowed;

        } else {
            // check with PoI Id null
            return IntegrationFrameManager.getInstance().isFeaturePermitted(feature, null);
        }
    }

}
