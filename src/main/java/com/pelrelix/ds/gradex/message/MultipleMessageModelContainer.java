package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;

import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Container class which should be replaced by the message model itself when support of takeing care of the concatenation of all the message parts has been added.
 *
 *
 */
public class MultipleMessageModelContainer implements MessageModel {

    /** Separator between two message model */
    private static final String SEPARATOR = " ";
    /** the contained message */
    private MessageModel[] messages;

   /**
     * Sets the message to be contained
     */
    public MultipleMessageModelContainer(MessageModel... message) {
        // The varargs array is stored as it is given, and a null element fails only when the
        // messages are rendered.
        messages = message;
    }


    public String getStringValue() {
        return getLocalisedString();
    }

    public Object getValue() {
        return getStringValue();
    }

    /**
     * it is static
     *
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        //nothing
    }

    /**
     * it is static
     *
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        //nothing
    }

    /**
     * Returns the localised string of the message
     * @param locale The locale
     * @return the localised string of the message
     */
    public String getLocalisedString(Locale locale) {
        StringBuilder sb = new StringBuilder();
        // Every part is followed by a separator, so the result ends with a trailing space. For
        // parts "A" and "B" it gives "A B ", and an empty array gives "".
        for(MessageModel msg : messages){
        	sb.append(msg.getLocalisedString(locale));
        	sb.append(SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * Returns the localised string of the message in the current locale
     * @return the localised string of the message
     */
    public String getLocalisedString() {
        // This uses Res.getLocale(), whereas FontCharacter defaults to Res.getDataLocale(), so the
        // two can differ.
        return getLocalisedString(Res.getLocale());
    }

    /**
     * Returns the localised string of the message, that can be shown in the property editor
     * @param locale The locale
     * @return the localised string of the message that can be shown in the property editor
     */
    public String getLocalisedPropertyString(Locale locale) {
        StringBuilder sb = new StringBuilder();
        for(MessageModel msg : messages){
        	sb.append(msg.getLocalisedPropertyString(locale));
        	sb.append(SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * Returns the localised string of the message, that can be shown in the property editor in the current locale
     * @return the localised string of the message that can be shown in the property editor
     */
    public String getLocalisedPropertyString() {
        return getLocalisedPropertyString(Res.getLocale());
    }

    /**
     * Returns the localised string of the message in current locale, that can be shown in the browser with highlighted arguments
     * @param context Context for the string transformation
     * @return the localised string of the message that can be shown in the browser with highlighted arguments
     */
    public String getLocalisedHtml(Object context) {
        return getLocalisedHtml(context, Res.getLocale());
    }

    /**
     * Returns the localised string of the message, that can be shown in the browser with highlighted arguments
     * @param context Context for the string transformation
     * @param locale the locale
     * @return the localised string of the message that can be shown in the browser with highlighted arguments
     */
    public String getLocalisedHtml(Object context, Locale locale) {
        StringBuilder sb = new StringBuilder();
        for(MessageModel msg : messages){
        	sb.append(msg.getLocalisedHtml(context,locale));
        	sb.append(SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * @return always null
     */
    public URL highlightArguments(Session currentSession) {
        //not implemented yet
        return null;
    }

    /**
     * Returns a set of the locales available in this portion of the message for the first message part only
     * @return The list of available locales
     */
    public Set<Locale> getListOfAvailableLocales() {
    	// For an empty container, a fresh empty set is returned rather than the result of indexing
    	// messages[0].
    	return messages.length == 0 ? new HashSet<Locale>() : messages[0].getListOfAvailableLocales();
    }
    /**
     * The container has no message URL
     */
    public URL getMessageURL() {
        return null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getLocalisedString();
    }

	/**
	 * Returns the contained message models
	 * @return the contained message models
	 */
	public MessageModel[] getMessages() {
		// The internal array is returned, so changes made by the caller show up in this container.
		return messages;
	}
}
