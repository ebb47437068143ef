package com.pelrelix.ds.gradex.message;

import java.util.Locale;

/**This interface is for InDia
 *
 */
public interface MessageModelEx extends MessageModel {
    /**
     * Get a local string in the special locale with the special InDia property(which could decide whether to contain the message id)
     * @param locale  The special locale
     * @param withId Flag for including the message id
     * @return Local string in the special locale
     */
    String getLocalisedString(Locale locale, boolean withId);

    /**
     * Get the message id
     * @return Message id
     */
    String getMessageId();

}
