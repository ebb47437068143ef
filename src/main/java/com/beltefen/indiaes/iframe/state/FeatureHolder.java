package com.beltefen.indiaes.iframe.state;

import com.beltefen.indiaes.common.util.PropertiesToolkit;
import com.beltefen.indiaes.common.util.StringToolkit;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The <code>FeatureHolder</code> holds, which Application features are permitted to start while a
 * state is active (see {@link State}).<br>
 * The <code>FeatureHolder</code> is filled from the "feature" system properties.<br>
 * It can be checked, if a feature is permitted to start while the state is active.
 * 
 *
 */
public final class FeatureHolder {

    /**
     * A <code>Map</code> from the state name to the <code>Set</code> of permitted features.
     */
    private Map map = new HashMap();

    /**
     * Creates the <code>FeatureHolder</code> and inits it with the features from the properties.
     *
     * @param iFMan
     *            the <code>IntegrationFrameManager</code>.
     */
    public FeatureHolder(final IntegrationFrameManager iFMan) {
        init(iFMan);
    }

    /**
     * Fills the internal <code>Map</code> with the features for the states.<br>
     * The features are configured in the system properties of the
     * <code>GlobalSettingsService</code>.
     */
    private void init(final IntegrationFrameManager iFMan) {

        try {
            GlobalSettingsService gss =
                (GlobalSettingsService) iFMan.getService("GlobalSettingsService");

            Properties props =
                gss.getSystemPropertiesFilteredOnPrefix("feature");
            Properties filtered =
                PropertiesToolkit.removePrefixFromKeys(props, "feature");

            // iterate over configured properties
            Enumeration e = filtered.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                // The state name is everything before the first dot of the stripped key, e.g.
                // "critical.x" gives "critical". A key with no dot makes indexOf return -1 and
                // substring throw.
                String serviceName = key.substring(0, key.indexOf("."));

                // A state may appear under several keys; reusing the existing set merges their
                // features instead of letting the last key win.
                Set featureSet = (Set) map.get(serviceName);
                if (featureSet == null) {
                    featureSet = new HashSet();
                }

                String[] idWithWhiteSpacesArray =
                    StringToolkit.toArray(filtered.getProperty(key), ",");

                for (int i = 0; i < idWithWhiteSpacesArray.length; ++i) {
                    // Unknown ids give null and are skipped, so a typo only drops that feature.
                    // Items are trimmed before the lookup, so whitespace around commas is ignored.
                    Feature feature = Feature.valueOfByName(idWithWhiteSpacesArray[i].trim());
                    if (feature != null) {
                        featureSet.add(feature);
                    }
                }

                map.put(serviceName, featureSet);
            }

        } catch (ServiceNotFoundException e) {
            // Only this exception is caught: the map stays empty and every feature is then refused
            // for every state.
            ApplicationLogger.getLogger(FeatureHolder.class).error(
                "XENTRY.IFMCORE.0077",
                "GlobalSettingsService not found.", e);
        }
    }

    /**
     * Tests, if the feature is permitted to start while the given state is active.
     * 
     * @param state
     *            The state.
     * @param testedFeature
     *            The feature.
     * @return <code>true</code> if the feature is defined for the given state.
     */
    public boolean permittedForState(final State state, final Feature testedFeature) {
        boolean result = false;

        // Map keys are state names as written in the configuration, so this matches
        // State.toString, e.g. "noncritical", and not the enum constant name.
        Set features = (Set) map.get(state.toString());
        // An unconfigured state permits nothing.
        if (features != null) {
            result = features.contains(testedFeature);
        }

        return result;
    }

    /**
     * Returns a string representation of the FeatureHolder for debugging.
     * 
     * @return a string with all features for each state.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        Iterator keyIterator = map.keySet().iterator();
        while (keyIterator.hasNext()) {
            String service = (String) keyIterator.next();

            Set features = (Set) map.get(service);

            // Order follows the HashSet, so it can change between runs.
            String featureString =
                StringToolkit
                    .toString((Feature[]) features.toArray(new Feature[] {}), ", ");

            buffer.append(service);
            buffer.append(":");
            buffer.append(featureString);
            buffer.append("\n");
        }

        return buffer.toString();
    }

}
