/*
 * Holds string constants that serve as log message identifiers for the attachment service, such as
 * the retry-setting parse warning logged by AttachmentServiceImpl.
 */
package com.belralix.xentry.logids;

public class AttachementServiceLogIDs {

    public final static String ATTACHMENTSERVICE0000 = "XENTRY.ATTACHMENTSERVICE.0000"; // error message, retry info
    public final static String ATTACHMENTSERVICE0001 = "XENTRY.ATTACHMENTSERVICE.0001";
    public final static String ATTACHMENTSERVICE0002 = "XENTRY.ATTACHMENTSERVICE.0002";

    private AttachementServiceLogIDs() {
        // prevent instantiating this class
    }
}
