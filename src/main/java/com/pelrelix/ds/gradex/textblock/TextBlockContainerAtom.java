/*
 * Joins the enabled child atoms into one text, where each child that is a MessageModel adds its
 * own localised text and each other child that is a MessageArgumentValue adds its argument text.
 * Children of any other kind are skipped, and the non-empty pieces are joined with single spaces.
 * The plain-text form comes from the HTML form with its tags stripped. The parameterless variants
 * use Res.getDataLocale() as the locale. The same HTML serves as the display string, the argument
 * string value and the argument value, so the container can itself be used as a message argument.
 */
package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageArgument;
import com.pelrelix.ds.gradex.message.MessageArgumentValue;
import com.pelrelix.ds.gradex.message.MessageArguments;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessageModelEx;
import com.pelrelix.ds.gradex.message.MessageUtilities;
import com.pelrelix.ds.gradex.message.TextIdDisplay;
import com.pelrelix.ds.util.StringUtilities;

import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Provides the functionality for a container of a message.
 */
public class TextBlockContainerAtom extends ContainerAtom implements MessageModelEx, ComponentChild, MessageArgument {

	/** Property name for {@link #getDisplayString}. */
	public static final String PROPERTY_DISPLAY_STRING = "displayString";

	protected String messagesToLinguaString(Collection<Message> messages) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
			Message message = it.next();
			String str = message.getIdentifier();
			if (str == null || !str.startsWith("@")) {
				str = message.getLocalisedString();
			}
			sb.append(str).append(";"); 
			
			Collection<MessageArguments> argumentsFolder = message.getEnabledContents(MessageArguments.class);
			Iterator<MessageArguments> argumentsIt = argumentsFolder.iterator();
			for (int i=0; i<argumentsFolder.size(); i++) {
				MessageArguments ma = argumentsIt.next();
				sb.append(messagesToLinguaString(ma.getEnabledContents(Message.class)));
			}
		}
		return sb.toString();
	}
	
	public String toLinguaString() {
		StringBuilder sb = new StringBuilder();
		// Only this container's enabled Message children start the walk; nested messages are
		// reached through their argument folders.
		Collection<Message> messages = getEnabledContents(Message.class);
		sb.append(messagesToLinguaString(messages));
		return sb.toString();
	}

	/** Returns the display string of the component. This string can be HTML. */
	public String getDisplayString() {
		// This is the value read for the "displayString" bean property declared in the bean info.
		return getLocalisedHtml(null);
	}
	
	/* (non-Javadoc)
	 * @see com.pelrelix.ds.gradex.atom.GrAtom#getDesignDescription(int)
	 */
	public String getDesignDescription(int descriptionType) {
		// Wraps the tag-free text in double quotes.
		return new StringBuilder().append('\"').append(getLocalisedString()).append('\"').toString();
	}

	/**
	 *  A concatenation of the MessageArgument objects. Differs from getLocalisedHtml in that the argument may have localised message arguments.
	 */
	
	public String getLocalisedString(Locale locale) {
		StringBuilder sb = new StringBuilder();
		Collection<GrAtom> enabledChildren = getEnabledContents(GrAtom.class);
		for (Iterator<GrAtom> it = enabledChildren.iterator(); it.hasNext();) {
			GrAtom grAtom = it.next();
			// A child is first tried as a MessageModel; only when that lookup gives null is it
			// tried as a MessageArgumentValue.
			MessageModel message = Base.getInstanceOf(grAtom, MessageModel.class);
			String localizedString = null;
			if (message != null) {
				localizedString = message.getLocalisedString(locale);
			} else {
				MessageArgumentValue argument = Base.getInstanceOf(grAtom, MessageArgumentValue.class);
				if (argument != null) {
					// Argument values take no locale, so only message children vary with the
					// requested locale.
					localizedString = argument.getMessageArgumentString();
				}
			}
			// Null or empty pieces are dropped without a separator, so pieces "Hello", "", "world"
			// give "Hello world".
			if (!StringUtilities.isEmptyString(localizedString)) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(localizedString);
			}
		}
		return sb.toString();
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModel#getLocalisedString()
	 */
	public String getLocalisedString() {
		// Built from the HTML form in the data locale with tags removed, not from
		// getLocalisedString(Locale), so the two results can differ.
		return MessageUtilities.removeHtmlTags(getLocalisedHtml(null));
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModel#getLocalisedPropertyString(Locale)
	 */
	public String getLocalisedPropertyString(Locale locale) {
		StringBuilder sb = new StringBuilder();
		// Only MessageModel children count here, and empty pieces are kept: pieces "a", "" give "a
		// " while "", "b" give "b", because a separator is added only once the buffer is
		// non-empty.
		Collection<MessageModel> enabledChildren = getEnabledContents(MessageModel.class);
		for (Iterator<MessageModel> it = enabledChildren.iterator(); it.hasNext();) {
			MessageModel message = it.next();
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(message.getLocalisedPropertyString(locale));
		}
		return sb.toString();
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModel#getLocalisedPropertyString()
	 */
	public String getLocalisedPropertyString() {
		return getLocalisedPropertyString(Res.getDataLocale());
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModel#getLocalisedHtml(java.lang.Object)
	 */
	public String getLocalisedHtml(Object context) {
		return getLocalisedHtml(context, Res.getDataLocale());
	}
	
	/**
	 *  A concatenation of the MessageArgument objects. Differs from getLocalisedString in that the argument may not be localised.
	 */

	public String getLocalisedHtml(Object context, Locale locale) {
		StringBuilder sb = new StringBuilder();
		Collection<GrAtom> enabledChildren = getEnabledContents(GrAtom.class);
		for (Iterator<GrAtom> it = enabledChildren.iterator(); it.hasNext();) {
			GrAtom grAtom = it.next();
			MessageModel message = Base.getInstanceOf(grAtom, MessageModel.class);
			String localizedString = null;
			if (message != null) {
				// The caller's context is passed on unchanged to each child message.
				localizedString = message.getLocalisedHtml(context, locale);
			} else {
				MessageArgumentValue argument = Base.getInstanceOf(grAtom, MessageArgumentValue.class);
				if (argument != null) {
					localizedString = argument.getMessageArgumentHtml();
				}
			}
			if (!StringUtilities.isEmptyString(localizedString)) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(localizedString);
			}
		}
		return sb.toString();
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModel#highlightArguments(com.pelrelix.ds.gradex.base.Session)
	 */
	public URL highlightArguments(Session session) {
		return null;
	}

	/** the XML tag */
	private static final String XML_TAG = "TEXTBLOCK_CONTAINER";

	public String getXmlTag() {
		return XML_TAG;
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModelEx#getListOfAvailableLocales()
	 */
	public Set<Locale> getListOfAvailableLocales() {
		Set<Locale> locales = new HashSet<Locale>();
		// Uses getContents rather than getEnabledContents, so disabled children add their locales
		// too; the HashSet collapses duplicates.
		Collection<MessageModel> messages = getContents(MessageModel.class);
		for (Iterator<MessageModel> it = messages.iterator(); it.hasNext();) {
			locales.addAll(it.next().getListOfAvailableLocales());
		}
		return locales;
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModelEx#getLocalisedString(java.util.Locale, boolean)
	 */
	public String getLocalisedString(Locale locale, boolean withID) {
		try {
			// The override is reset in finally, so the flag does not carry over to later calls on
			// the same thread, even when the lookup throws.
			TextIdDisplay.setThreadLocalOverride(withID);
			return getLocalisedString(locale);
		} finally {
			TextIdDisplay.resetThreadLocalOverride();
		}
	}
	
	public String getMessageId() {
		
		// Returns the id of the first enabled TextBlockAtom child, or null when there is none.
		for (Iterator<TextBlockAtom> textBlockAtoms = getEnabledContents(TextBlockAtom.class).iterator(); textBlockAtoms.hasNext();) {
			
			return textBlockAtoms.next().getTextBlockId();
		}
		
		return null;
	}
	
	/**
	 * @see com.pelrelix.ds.gradex.message.MessageArgument#getStringValue()
	 */
	public String getStringValue() {
		// The value is the HTML form, not the tag-stripped text.
		return getLocalisedHtml(null);
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageArgument#getValue()
	 */
	public Object getValue() {
		return getStringValue();
	}

	/**
	 * @see com.pelrelix.ds.gradex.message.MessageModelEx#getMessageURL()
	 */
	public URL getMessageURL() {
		return null;
	}
}
