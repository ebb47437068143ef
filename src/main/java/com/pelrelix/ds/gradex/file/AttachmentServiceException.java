/*
 * Checked exception that the attachment service hands to listeners when an operation fails; its
 * constructors pass message and cause straight to Exception.
 */
package com.pelrelix.ds.gradex.file;

public class AttachmentServiceException extends Exception {

    public AttachmentServiceException() {
        super();
    }

    public AttachmentServiceException(String message, Throwable causedBy) {
        super(message, causedBy);
    }

    public AttachmentServiceException(String message) {
        super(message);
    }

    public AttachmentServiceException(Throwable causedBy) {
        super(causedBy);
    }
}
