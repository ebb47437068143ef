package com.pelrelix.ds.gradex.message;

import java.util.Locale;

/**
 * Implementation of a message that supports the InDia feature Text ID Display.
 */
public class InDiaMessage extends Message implements MessageModelEx
{
    /**
    *  The constructor.
    */
    public InDiaMessage()
    {
        super();
    }

    /**
    * Constructor for a non multi-language, non argument supporting message.
    * @param message The message string.
    */
    public InDiaMessage(String message)
    {
        super(message);
    }

    /**
    * Constructor for a message with arguments.
    * @param message The message string.
    * @param args The arguments of the message.
    */
    public InDiaMessage(String message, Object[] args)
    {
        super(message, args);
    }

    /**
     * Returns the base text of this message in the given language. This is the text as noted in the message document.
     * In addition to the base class implementation if the Text Identifier Display feature is enabled, the text is
     * prefixed by the identifier in parantheses.
     *
     * @param locale element of the Locale class for which the language specific base message text should be searched.
     */
    public String getBaseText(Locale locale)
    {
        String returnValue;
        if(TextIdDisplay.isEnabled()) {
            // With the feature on, the result is, for example, "(X12) Hello" when the identifier
            // is X12 and the base text is Hello.
            returnValue = "("+ getIdentifier() +") "+super.getBaseText(locale);
        }
        else {
            returnValue = super.getBaseText(locale);
        }

        return returnValue;
    }

    /**
     * Returns the localised string with or without the identifier, by overriding the
     * Text ID Display setting for the current thread while the string is built.
     */
    public String getLocalisedString(Locale locale, boolean withId)  {
        // The thread-local override makes getBaseText honor withId during this call only.
        try {
            TextIdDisplay.setThreadLocalOverride(withId);
            return getLocalisedString(locale);
        }
        finally {
            // The reset happens in finally so that an exception cannot leave the override active
            // on this thread and affect later messages.
            TextIdDisplay.resetThreadLocalOverride();
        }
    }

    /**
     * An in dia message doesn't have a message id
     */
    public String getMessageId()
    {
          return null;
    }
}
