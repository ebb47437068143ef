package com.belralix.xentry.logids;

/**
 * Logger Ids used in ScantoolUI sub-project
 */
public final class ScantoolUiLogIDs
{
    /**
     * Private so the class is never instantiated; it only holds the log ID constants, and being
     * final it also cannot be subclassed.
     */
    private ScantoolUiLogIDs()
    {

    }	
    /**
     * IDatControllerListener.vihicleScanState(String content) is null
     */
    public static final String SCANTOOLUI0000 = "XENTRY.SCANTOOLUI.0000";

    /**
     * Error reading stylesheet. name: {0}, path: {1}
     */
    public static final String SCANTOOLUI0001 = "XENTRY.SCANTOOLUI.0001";

    /**
     * XML file to transform is null.
     */
    public static final String SCANTOOLUI0002 = "XENTRY.SCANTOOLUI.0002";

    /**
     * Stylesheet {0} could not be transormed to XHTML. \n \n{1}
     */
    public static final String SCANTOOLUI0003 = "XENTRY.SCANTOOLUI.0003";

    /**
     * Exception while parsing the scanSettings file
     */
    public static final String SCANTOOLUI0004 = "XENTRY.SCANTOOLUI.0004";

    /**
     * Exception while loading the external system library xCom{0} {1}
     */
    public static final String SCANTOOLUI0005 = "XENTRY.SCANTOOLUI.0005";

    /**
     * Exception while command execution{0}",e
     */
    public static final String SCANTOOLUI0006 = "XENTRY.SCANTOOLUI.0006";

    /**
     * Exception in Exception Handler{0}",e
     */
    public static final String SCANTOOLUI0007 = "XENTRY.SCANTOOLUI.0007";

    /**
     * AscanSettingsXmlParser
     */
    public static final String SCANTOOLUI0008 = "XENTRY.SCANTOOLUI.0008";

    /**
     * IOException while writing the comments
     */
    public static final String SCANTOOLUI0009 = "XENTRY.SCANTOOLUI.0009";

    /**
     * message {0} received from unknown source.
     */
    public static final String SCANTOOLUI0010 = "XENTRY.SCANTOOLUI.0010";

    /**
     * Unknown message {0} received from {1}.
     */
    public static final String SCANTOOLUI0011 = "XENTRY.SCANTOOLUI.0011";

    /**
     * InterruptedException While Ascan Service Start Thread{0}",e
     */
    public static final String SCANTOOLUI0012 = "XENTRY.SCANTOOLUI.0012";

    /**
     * NullPointerException in VersionHistoryDialog
     */
    public static final String SCANTOOLUI0013 = "XENTRY.SCANTOOLUI.0013";

    /**
     * IOException While AScan Service Start Thread{0}",e
     */
    public static final String SCANTOOLUI0014 = "XENTRY.SCANTOOLUI.0014";

    /**
     * I got an interruption
     */
    public static final String SCANTOOLUI0015 = "XENTRY.SCANTOOLUI.0015";

    /**
     * IOException while committing the changes{0}",e
     */
    public static final String SCANTOOLUI0016 = "XENTRY.SCANTOOLUI.0016";

    /**
     * Commandhandler is already released
     */
    public static final String SCANTOOLUI0017 = "XENTRY.SCANTOOLUI.0017";

}
