package com.beltefen.xentry;

/**
 * Global constants for Xentry, e.g. folder path names.
 */
public final class XentryConstants {

    /**
     * root folder in the file system.
     */
    public static final String GRADEX_ROOT_FOLDER = "c:/gradex/";

    /**
     * Protocol for (a) file object.
     */
    public static final String FILE_PROTOCOL = "file:///";

    /**
     * Separator for file paths.
     */
    public static final String FILE_SEPARATOR = "/";

    /**
     * Full screen String (needed for command line option to enable it).
     */
    public static final String FULL_SCREEN = "fullscreen";

    /**
     * Name for CSL settings file.
     */
    public static final String CSL_FILE = "csl.sli";

    /**
     * Name of the Calculator settings file.
     */
    public static final String FILE_CAL = "cal.sli";

    /**
     * XentryFramework parameters file, in properties format, full name of the file is ${XentryConstants.GRADEX_ROOT_FOLDER} +
     * ${XentryConstants.FILE_PARAMETER_PROP}.
     */
    public static final String FILE_PARAMETER_PROP = "parameters.properties";

    /**
     * lock file for socket IF.
     */
    public static final String XENTRY_LOCK_FILE = "xentry.lock";

    /**
     * time shift count.
     */
    public static final String TIME_SHIFT_COUNT = "timeShiftCount";

    /**
     * Product Name as defined in meta info.
     */
    public static final String PRODUCT_NAME = "Xentry";

    /**
     * Name of the System property for the Diagnostic Session Id.
     */
    public static final String DIAGNOSTIC_SESSION_ID = "DiagnosticSessionId";

    /**
     * Name of the System property for the Data Version.
     */
    public static final String DATA_VERSION = "InDiaDataVersion";

    /**
     * Name of the meta info file, in the Xentry root folder "c:\\gradex\\".
     */
    public static final String META_FILENAME = "metainfo.txt";

    /**
     * Label for the data version line in the meta info file.
     */
    public static final String PUB_LABEL = "Publication_Label=";

    /**
     * System user directory.
     */
    public static final String SYSTEM_USER_DIR = "user.dir";

    /**
     * Property defined in build.properties and filename of installed.prop.<br>
     * Format is "&lt;PRODUCT ID 1&gt;,&lt;PRODUCT ID 2&gt;...".
     */
    public static final String PRODUCT_INSTALLED_IDS = "product.installed.ids";

    /**
     * Key for system setting which defines the prefix of the data version.<br>
     * Format is "&lt;PREFIX&gt;" e.g. "100". If value is filled then result becomes "100 12/2014" (e.g.).
     */
    public static final String PROPERTY_DATA_VERSION_PREFIX = "system.xentry.data.versionprefix";

    /**
     * Decorated Screen String (needed for command line option to enable it).
     */
    public static final String DECORATED_SCREEN = "decorated";

    /**
     * Name of the running-id property to set to the installer's property file.
     */
    public static final String ID_OF_RUNNING_APP = "id_of_running_app";

    /**
     * Key for system setting that enables removing the listeners from the AWT font desktop hints.
     */
    public static final String PROPERTY_REMOVE_LISTENERS_FROM_AWT_FONT_DESKTOP_HINTS = "system.xentry.removeListenersFromAwtFontDesktopHints";

    /**
     * Private constructor to prevent instantiation of this class with only static
     * methods and constants.
     */
    private XentryConstants() {
        // This is a utility class with static methods and constants.
    }

}
