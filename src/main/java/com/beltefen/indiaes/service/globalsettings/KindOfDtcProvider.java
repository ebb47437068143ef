/*
 * Builds a cached list of DTC kind entries on first use and serves it as IDs, as resolved message
 * models, or as the raw entries. The file path comes from the global settings service under
 * MAPPING_FILE_KEY. The file's TYPE_<n>.ID and TYPE_<n>.NAME keys become entries, with a blank
 * entry at index 0 and a "standard" entry appended last. A missing service, an empty path or an
 * unreadable file raises KindOfDtcSetupException, and loadMapping then uses a fixed list of five
 * entries. Once the list is filled and sorted by index, loadMapping returns it unchanged on every
 * later call.
 */
package com.beltefen.indiaes.service.globalsettings;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Provides additional names for KindOfDtc values based on their IDs.
 */
public class KindOfDtcProvider {

    private static final String TYPE_STANDARD = "TYPE_STANDARD";
    private static final String TYPE_PREFIX = "TYPE_";
    private static final String CAN_FAULT = "CAN-Fault";
    private static final String VOLTAGE_FAULT = "Voltage-Fault";
    private static final String SECURITY_FAULT = "Security-Fault";
    public static final String STANDARD_FAULT = "standard";

    /**
     * Null until loadMapping first fills it; every public method reads through loadMapping, never
     * this field directly.
     */
    private static List<KindOfDtcValue> kindOfDtcValues;
    /**
     * Looked up lazily by getMappingFilePath and kept for later calls once a non-null service is
     * obtained.
     */
    private static GlobalSettingsService gss;

    /** the settings key of the path to the properties file for kind of dtcs mapping */
    public static final String MAPPING_FILE_KEY = "system.india.kind.of.dtc.mapping";

    private KindOfDtcProvider() {
        // Class with static methods only
    }

    /**
     * Returns a sequence of all IDs of the loaded mapping.
     *
     * @return IDs.
     */
    public static String[] getKindOfDtcIds() {
        List<String> result = new LinkedList<String>();
        for (KindOfDtcValue kindOfDtcValue : loadMapping()) {
            result.add(kindOfDtcValue.getId());
        }
        return result.toArray(new String[0]).clone();
    }

    /**
     * Returns a sequence of all names of the loaded mapping, resolved as text blocks.
     * Entries without a defined name are skipped.
     *
     * @return resolved names.
     */
    public static List<MessageModel> getKindOfDtcNames() {
        List<MessageModel> result = new LinkedList<MessageModel>();
        for (KindOfDtcValue kindOfDtcValue : loadMapping()) {
            if (kindOfDtcValue.getName() != null) {
                // Each name is a text block ID; names that cannot be resolved still yield a
                // SimpleMessage holding the raw ID, so only null names shrink the result.
                result.add(resolveTbResource(kindOfDtcValue.getName()));
            }
        }
        return result;
    }

    /**
     * Returns a sequence of all entries of the loaded mapping, sorted by index.
     * If there is no defined name for some entry a {@code null} value will be present.
     *
     * @return a list of entries
     */
    public static List<KindOfDtcValue> getKindOfDtcMapping() {
        return loadMapping();
    }

    /**
     * Returns the configured path, which may be null or empty; readPropertiesFile rejects that
     * case. A null service is turned into ServiceNotFoundException so it is logged the same way
     * before KindOfDtcSetupException is thrown.
     */
    private static String getMappingFilePath() {
        if (gss != null) {
            return gss.getSystemSetting(MAPPING_FILE_KEY);
        }
        try {
            gss = IntegrationFrameManager.getSettingsService();
            if (gss == null) {
                throw new ServiceNotFoundException("GSS needed for setting up kind of dtc mapping!");
            }
        } catch (ServiceNotFoundException | UnsupportedOperationException e) {
            String errMsg = "GlobalSystemSetting not available required for KindOfDtc initialization - continue with default.";
            ApplicationLogger.getLogger(KindOfDtcProvider.class).error("XENTRY.SERVICES.0017", errMsg); //$NON-NLS-1$
            throw new KindOfDtcSetupException();
        }
        return gss.getSystemSetting(MAPPING_FILE_KEY);
    }

    /**
     * Synchronized so concurrent first callers do not build the list twice.
     */
    private static synchronized List<KindOfDtcValue> loadMapping() {
        if (kindOfDtcValues != null) {
            return kindOfDtcValues;
        }
        try {
            String path = getMappingFilePath();
            readPropertiesFile(path);
        } catch (KindOfDtcSetupException e) {
            // Replaces the list wholesale with the built-in entries.
            getDefaultMapping();
        }
        // Needed because Properties enumerates keys in hash order rather than by TYPE number.
        kindOfDtcValues.sort(new Comparator<KindOfDtcValue>() {
            @Override
            public int compare(KindOfDtcValue o1, KindOfDtcValue o2) {
                return o1.getIndex() - o2.getIndex();
            }

        });
        return kindOfDtcValues;
    }

    private static void getDefaultMapping() {
        kindOfDtcValues = new LinkedList<KindOfDtcValue>();
        // The blank entry has a null name, so getKindOfDtcIds yields "" for it while
        // getKindOfDtcNames skips it.
        kindOfDtcValues.add(new KindOfDtcValue(0, "", null));
        kindOfDtcValues.add(new KindOfDtcValue(1, CAN_FAULT, CAN_FAULT));
        kindOfDtcValues.add(new KindOfDtcValue(2, VOLTAGE_FAULT, VOLTAGE_FAULT));
        kindOfDtcValues.add(new KindOfDtcValue(3, SECURITY_FAULT, SECURITY_FAULT));
        kindOfDtcValues.add(new KindOfDtcValue(4, STANDARD_FAULT, STANDARD_FAULT));
    }

    @SuppressWarnings({ "resource", "checkstyle:RedundantThrows" })
    private static void readPropertiesFile(String path) {
        if (!StringUtilities.isEmptyString(path)) {
            try (FileInputStream in = new FileInputStream(new File(path))) {
                Properties properties = new Properties();
                properties.load(in);
                Enumeration<String> keys = (Enumeration<String>) properties.propertyNames();
                // Assigned only after properties.load succeeded, so an unreadable file leaves the
                // list unset for the default mapping to fill.
                kindOfDtcValues = new LinkedList<KindOfDtcValue>();
                kindOfDtcValues.add(new KindOfDtcValue(0, "", null));
                processElements(keys, properties);
            } catch (IOException e) {
                String errMsg = "Cannot load kind of dtc mappings from path: " + path;
                ApplicationLogger.getLogger(KindOfDtcProvider.class).error("XENTRY.SERVICES.0018", errMsg, e); //$NON-NLS-1$
                throw new KindOfDtcSetupException();
            }
        } else {
            String errMsg = "No path to kind of dtc mappings properties file defined in Global System Settings!";
            ApplicationLogger.getLogger(KindOfDtcProvider.class).error("XENTRY.SERVICES.0019", errMsg); //$NON-NLS-1$
            throw new KindOfDtcSetupException();
        }
    }

    /**
     * Example with keys TYPE_3.ID, TYPE_3.NAME and TYPE_STANDARD.NAME: the first TYPE_3 key adds
     * entry 3 with both values, and the second is skipped as a duplicate index. The standard key
     * only records its name. Standard is then appended with index 2, the entry count at that
     * point.
     */
    private static void processElements(Enumeration<String> keys, Properties properties) {
        String nameOfStandard = null;
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            // Must be tested before TYPE_PREFIX, since "TYPE_STANDARD" also starts with "TYPE_",
            // and parseInt on "STANDARD" would throw.
            if (key != null && key.startsWith(TYPE_STANDARD)) {
                nameOfStandard = properties.getProperty(TYPE_STANDARD + ".NAME");
            } else if (key != null && key.startsWith(TYPE_PREFIX)) {
                String withoutType = key.substring(TYPE_PREFIX.length());
                // Drops everything from the first dot onward, e.g. "12.NAME" becomes "12".
                String number = withoutType.replaceAll("\\..*", "");
                int index = Integer.parseInt(number);
                // Each index has up to two keys but is added once. Index 0 already holds the blank
                // entry, so TYPE_0 keys are ignored.
                if (kindOfDtcValues.stream().anyMatch(pr -> index == pr.getIndex())) {
                    continue;
                }
                String id = properties.getProperty(TYPE_PREFIX + index + ".ID");
                String name = properties.getProperty(TYPE_PREFIX + index + ".NAME");
                kindOfDtcValues.add(new KindOfDtcValue(index, id, name));
            }
        }
        // The index equals the entry count, not the highest index. File entries 0, 5 and 7 would
        // give standard index 3, placing it between them after sorting.
        kindOfDtcValues.add(new KindOfDtcValue(kindOfDtcValues.size(), STANDARD_FAULT, nameOfStandard));
    }

    /**
     * Resolves the ID as a URL relative to the development environment root. A not-found target, a
     * malformed URL or content that is not a MessageModel all fall back to a SimpleMessage of the
     * raw ID. A not-found target is logged only when it carries a log message.
     */
    private static MessageModel resolveTbResource(String textblockId) {
        try {
            URL url = new URL(Base.getDevelopmentEnvironment().getRoot(), textblockId);
            Object tb = Base.getContent(Base.getDevelopmentEnvironment(), url);
            if (tb instanceof MessageModel) {
                return (MessageModel) tb;
            }
        } catch (TargetNotFoundException tnf) {
            String logMessage = tnf.getLogMessage();
            if (logMessage != null) {
                ApplicationLogger.getLogger(KindOfDtcProvider.class).warn("XENTRY.SERVICES.0021", logMessage, tnf); //$NON-NLS-1$
            }
        } catch (MalformedURLException e) {
            String errMsg = "Cannot resolve TB: " + textblockId;
            ApplicationLogger.getLogger(KindOfDtcProvider.class).warn("XENTRY.SERVICES.0020", errMsg, e); //$NON-NLS-1$
        }
        return new SimpleMessage(textblockId);
    }

    /**
     * Immutable entry: index orders the list, ID is the kind value, and name is a text block ID or
     * null.
     */
    public static class KindOfDtcValue {
        private final int index;
        private final String id;
        private final String name;

        public KindOfDtcValue(int index, String id, String name) {
            this.index = index;
            this.id = id;
            this.name = name;
        }

        public int getIndex() {
            return this.index;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

    }
}
