package com.pelrelix.ds.gradex.fontcharacter;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.message.MessageArgument;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessageUtilities;
import com.pelrelix.ds.util.StringUtilities;

import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An individual 'font character'. It is a UNICode char
 * indexed through a font name.
 */
public class FontCharacter extends GrAtom implements MessageModel, MessageArgument, ComponentChild{
	/**
	 * The bean property name of the html text.
	 */
	public static final String PROPERTY_HTML_TEXT = "HTMLText";

	/**
	 * Finds the face attribute in html code such as: <font size="6" face="Arial" color="#000000 "></font>
	 */
	private static final Pattern FONT_PATTERN = Pattern.compile("face='([^']*)'|face=\"([^\"]*)\"");


	private static final String XML_TAG = "FONT-CHARACTER";

	/**
	 * A font character 'part' only consists of the html text.
	 */
	protected Nucleus createNucleus() {
		return new FontCharacterNucleus();
	}

	/**
	 * The message model interface requires the implementation on the localized string.
	 *
	 * @param locale The locale.
	 * @return The string as is in the browser.
	 */
	public String getLocalisedString(final Locale locale) {
		// The plain text is derived by removing the tags from the stored html, so the text is the
		// same in every locale.
		return MessageUtilities.removeHtmlTags(this.getHTMLText());
	}

	/**
	 * Returns a String, which contains the html text to be shown in the browser.
	 * @return String to be shown in the browser.
	 */
	public String getHTMLText() {
		((FontCharacterNucleus)getNucleus()).getHTMLString();
		// The nucleus is cast to FontCharacterNucleus, which is valid because createNucleus always
		// supplies that type.
		return ((FontCharacterNucleus)getNucleus()).getHTMLString();
	}

	/**
	 * Sets a String, which contains the html text to be shown in the browser.
	 * @param htmlString the html text to be set
	 */
	public void setHTMLText(final String htmlString) {
		// The setter returns the previous value, so the change event carries the real old value
		// without a separate read.
		Object old = ((FontCharacterNucleus)getNucleus()).setHTMLString(htmlString);
		this.firePropertyChange(PROPERTY_HTML_TEXT, old, htmlString);
	}
	/**
	 * Returns a localised description of the font character
	 */
	public String getLocalisedString() {
		return getLocalisedString(Res.getDataLocale());
	}

	public String getLocalisedPropertyString(Locale locale) {
		return getLocalisedString(locale);
	}

	public String getLocalisedPropertyString() {
		return getLocalisedPropertyString(Res.getDataLocale());
	}

	public String getLocalisedHtml(Object context) {
		return getLocalisedHtml(context,Res.getDataLocale());
	}

	public String getLocalisedHtml(Object context, Locale locale) {
		// The html is returned unchanged, and both the context and the locale are ignored.
		return getHTMLText();
	}

	public URL highlightArguments(Session sess) {
		return null;
	}
	/**
	 * Gets the XML tag name for a <code>FontCharacter</code>.
	 * @return FONT-CHARACTER The tag name is always defined as <i>FONT-CHARACTER</i>.
	 */
	public String getXmlTag() {
		return XML_TAG;
	}
	public String toString(){
		return getHTMLText();
	}

	/**
	 * @param htmlString The html code which include the <code>face</code> attribute.
	 * @return if find the <code>face</code> attribute, then return the font
	 * name; else return the null.
	 */
	public static String getFontName(String htmlString) {
		// htmlString must not be null, because Matcher construction would throw. Only the first
		// face attribute in the string is considered.
		Matcher matcher = FONT_PATTERN.matcher(htmlString);
		if (matcher.find()) {
			// Group 1 holds a single-quoted value and group 2 a double-quoted one, and only one of
			// them takes part in a match. For face="Arial", group 1 is null and group 2 is
			// "Arial".
			for(int i = 1; i <= matcher.groupCount(); i++){
				String groupMatch = matcher.group(i);
				if(!StringUtilities.isEmptyString(groupMatch)){
					return groupMatch;
				}
			}
			// This is reached when the matched value is empty, as in face="", so an empty font
			// name is reported as null rather than as "".
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns a list of the locales available in this portion of the message.
	 * By default the list should be empty
	 * @return The list of available locales
	 */
	public Set<Locale> getListOfAvailableLocales() {
		// A new empty set is returned on every call, so a caller that modifies it affects no other
		// caller.
		return new HashSet<Locale>();
	}
	/**
	 * This function is for 'Show Me' function. It returns the "data shown in the browser". So it will return the string.
	 * @return string value in internal browser
	 */
	public String getStringValue() {
		return getLocalisedHtml(null);
	}
	/**
	 * This function is for 'Show Me' function. It returns the "data shown in the browser". So it will return the string.
	 * @return string value in internal browser
	 */
	public Object getValue() {
		return getStringValue();
	}

	/**
	 * The message template is deliberately not set in order to not add any additional information
	 */
	public URL getMessageURL() {
		return null;
	}
}
