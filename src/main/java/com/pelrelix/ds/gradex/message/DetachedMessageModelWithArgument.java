package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.value.StringVariable;

import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Locale;
import java.util.Set;

/**
 * A wrapper for a message model which detaches the message from the current argument value
 *
 */
public class DetachedMessageModelWithArgument implements MessageModelEx {

    /** The decorated message model */
    private MessageModelEx authoredMessage;
    /** The argument string*/
    private StringVariable argument;
    /** The value of the argument, fixed when this wrapper is created */
    private Object argumentValue;

    /**
     * constructor
     *
     * @param authoredMessage The decorated message model
     * @param argument The argument for the message model
     * @param argumentValue The value of the argument
     */
    public DetachedMessageModelWithArgument(MessageModelEx authoredMessage, StringVariable argument, Object argumentValue){
        // Nothing is copied or checked. A null authoredMessage or argument fails only when a
        // method that uses it is called.
        this.authoredMessage = authoredMessage;
        this.argument = argument;
        this.argumentValue = argumentValue;
    }

    /**
     * Get the decorated message model
     *
     */
    public MessageModelEx getTextBlockAtom() {
        return authoredMessage;
    }

    /**
     * Get the argument value
     *
     * @return The value of the argument
     */
    public Object getArgumentValue() {
        return argumentValue;
    }

    /**
     * Get the arguments of the decorated message model, with the wrapped argument replaced by its fixed value
     *
     * @return The argument array
     */
    public Object[] getArgumentsForTranslationService() {
        // Only a Message can supply arguments; any other model gets an empty array.
        if(authoredMessage instanceof com.pelrelix.ds.gradex.message.Message) {
            Object[] arguments = ((com.pelrelix.ds.gradex.message.Message)authoredMessage).getArguments();

            // Only the first element that is the same object as the argument is replaced. Identity
            // is compared, not equality. Whether the array returned by getArguments is shared with
            // the message decides whether this write changes it.
            for(int i = 0; i < arguments.length; ++i)
                if(arguments[i] == argument) {
                    arguments[i] = argumentValue;
                    break;
                }

            return arguments;
        } else
            return new Object[0];
    }

    /**
     * Set the argument value as string
     */
    private void setArguementValue() {
        // This writes into the shared StringVariable before each rendering call, so the fixed
        // value shows up in the text. It is a side effect on the argument object, visible to its
        // other users. A null value becomes the string "null".
        if(argumentValue instanceof MessageModel)
            argument.setStringValue(((MessageModel)argumentValue).getLocalisedString());
        else
            argument.setStringValue(String.valueOf(argumentValue));
    }

    /**
     * Set the argument value in the special locale as string
     *
     * @param locale The special locale
     */
    private void setArguementValue(Locale locale) {
        if(argumentValue instanceof MessageModel)
            argument.setStringValue(((MessageModel)argumentValue).getLocalisedString(locale));
        else
            argument.setStringValue(String.valueOf(argumentValue));
    }

    /**
     * Get a localized string in a special locale
     */
    public String getLocalisedString(Locale locale) {
        // The argument must be set before delegating, since the decorated message reads the
        // variable while it builds the string.
        setArguementValue(locale);
        return authoredMessage.getLocalisedString(locale);
    }

    /**
     * Get a localized string in current locale
     */
    public String getLocalisedString() {
        setArguementValue();
        return authoredMessage.getLocalisedString();
    }

    /**
     * Get a localized property string in a special locale
     */
    public String getLocalisedPropertyString(Locale locale) {
        setArguementValue(locale);
        return authoredMessage.getLocalisedPropertyString(locale);
    }

    /**
     * Get a localized property string  in current locale
     */
    public String getLocalisedPropertyString() {
        setArguementValue();
        return authoredMessage.getLocalisedPropertyString();
    }

    /**
     * Transform the authored string to a html string and merge the highlighified html string of the highlightified argument string to the transformed html string. In current locale.
     * @param context The context to get the highlightified argument string
     * @return  The highlightified html string
     */
    public String getLocalisedHtml(Object context) {
        setArguementValue();
        return authoredMessage.getLocalisedHtml(context);
    }

    public String getLocalisedHtml(Object context, Locale locale) {
        setArguementValue(locale);
        return authoredMessage.getLocalisedHtml(context,locale);
    }

    /**
     * The argument is not set here, so highlighting sees whatever value the variable currently
     * holds.
     */
    public URL highlightArguments(Session s) {
        return authoredMessage.highlightArguments(s);
    }

    /**
     * Returns a list of the locales available in this portion of the message.
     * @return The list of available locales in this portion of the message
     */
    public Set<Locale> getListOfAvailableLocales() {
        return authoredMessage.getListOfAvailableLocales();
    }

    public URL getMessageURL() {
        return authoredMessage.getMessageURL();
    }

    /**
     * This function is for 'Show Me' function. It returns the "data shown in the browser". So it will return the html string.
     * @return html string value in internal browser
     */
    public String getStringValue() {
        return getLocalisedHtml(null);
    }

    /**
     * This function is for 'Show Me' function. It returns the "data shown in the browser". So it will return the html string.
     * @return html string value in internal browser
     */
    public Object getValue() {
        return getStringValue();
    }

    /**
    * Get a localized string in a special locale
    * @param locale
    * @param withID Flag to indicate whether to return localized string including identifier or not
    * @return the localized string
    */
       public String getLocalisedString(Locale locale, boolean withID)  {
        // withID is passed through unchanged, so the decorated model alone decides whether the id
        // is included.
        setArguementValue(locale);
        return authoredMessage.getLocalisedString(locale,withID);
    }

    /**
     * Returns the message id of the decorated message model
     */
    public String getMessageId() {
        return authoredMessage.getMessageId();
    }

    /**
     * nothing to do
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
       //nothing
    }

    /**
     * nothing to do
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
       //nothing
    }
}
