package com.pelrelix.ds.gradex.textblock;

/**
 * Exception that is thrown for any text block error that should alert an exception dialog.
 */
public class TextBlockException extends Exception {
    /**
     * Creates a new <CODE>TextBlockException</CODE> with a description.
     * 
     * @param aMsg
     *            the message that is displayed to the user
     */
    public TextBlockException(String aMsg) {
        // The message is shown to the user, so it should be localised text.
        super(aMsg);
    }

    /**
     * Creates a new <CODE>TextBlockException</CODE>.
     * 
     * @param aSummary
     *            the exception summary
     * @param aError
     *            the technical detail
     */
    public TextBlockException(String aSummary, Throwable aError) {
        // The summary is shown to the user, and the cause keeps the technical detail.
        super(aSummary, aError);
    }
}
