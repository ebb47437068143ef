package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.value.StringValue;

import java.net.URL;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * An authored text: one LocalMessage child per locale (a child without a locale serves every locale),
 * formatted as a MessageFormat pattern with the arguments in its MessageArguments child (or those given
 * to the constructor).
 */
public class Message extends ContainerAtom implements MessageModel
{
	public static final String XML_TAG = "MESSAGE";

	/** How findMessage matches the locale: exactly, or falling back to the language and then to any text. */
	public enum ComparisonConstrain
	{
		EXACT, USE_FALLBACK
	}

	/**
	 * Set only by the pattern constructor; when it is not null, the MessageArguments child is not
	 * read.
	 */
	private Object[] arguments;

	public Message()
	{
	}

	/** A message with one text for every locale. */
	public Message(String text)
	{
		this(text, null);
	}

	/** A message with one pattern for every locale and the arguments it is formatted with. */
	public Message(String pattern, Object[] arguments)
	{
		LocalMessage lm = new LocalMessage();
		lm.setText(pattern);
		add(lm);
		this.arguments = arguments;
	}

	protected Nucleus createNucleus()
	{
		return new MessageNucleus();
	}

	public String getXmlTag()
	{
		return XML_TAG;
	}

	/** The template of the message: 0 plain, 1 with arguments to fill in. */
	public int getTemplate()
	{
		// Calls getArguments, so it copies the array or lists the arguments folder on every call.
		return getArguments().length > 0 ? 1 : 0;
	}

	public static boolean isEmpty(MessageModel m)
	{
		// Empty means null, or a display-locale text that is null or ""; the text is formatted
		// twice.
		return m == null || m.getLocalisedString() == null || m.getLocalisedString().isEmpty();
	}

	/** The text child for the locale, or null. */
	public LocalMessage findMessage(Locale locale, ComparisonConstrain constrain)
	{
		// The order is: exact locale, then (with USE_FALLBACK) the same language, then a child
		// without a locale, then the first child. For de_AT with children en and de_DE, de_DE is
		// picked.
		List<LocalMessage> messages = getEnabledContents(LocalMessage.class);
		for (LocalMessage lm : messages)
		{
			// A null locale never matches here or in the language pass.
			if (locale != null && locale.equals(lm.getLocale()))
			{
				return lm;
			}
		}
		if (constrain != ComparisonConstrain.USE_FALLBACK)
		{
			return null;
		}
		for (LocalMessage lm : messages)
		{
			if (locale != null && lm.getLocale() != null && locale.getLanguage().equals(lm.getLocale().getLanguage()))
			{
				return lm;
			}
		}
		for (LocalMessage lm : messages)
		{
			if (lm.getLocale() == null)
			{
				return lm;
			}
		}
		// Last resort: the first enabled child, whatever its locale; null only when there are
		// none.
		return messages.isEmpty() ? null : messages.get(0);
	}

	/** The unformatted text for the locale ("" if there is none). */
	public String getBaseText(Locale locale)
	{
		LocalMessage lm = findMessage(locale, ComparisonConstrain.USE_FALLBACK);
		return lm == null || lm.getText() == null ? "" : lm.getText();
	}

	/** The message without its arguments filled in. */
	public MessageModel getTextMessageModel()
	{
		return new SimpleMessage(getBaseText(Res.getLocale()));
	}

	/** Sets the text to the (display locale) text of the message model. */
	public void setText(MessageModel text)
	{
		setText(text == null ? null : text.getLocalisedString());
	}

	public void setText(String text)
	{
		// A null locale skips the exact and language passes, so this sets the child without a
		// locale, else the first child, and adds a new child only when there is none.
		LocalMessage lm = findMessage(null, ComparisonConstrain.USE_FALLBACK);
		if (lm == null)
		{
			lm = new LocalMessage();
			add(lm);
		}
		lm.setText(text);
	}

	/** The arguments: those given to the constructor, else the enabled contents of the arguments folder. */
	public Object[] getArguments()
	{
		if (arguments != null)
		{
			// Cloned so that callers cannot change the stored array.
			return arguments.clone();
		}
		MessageArguments args = findChild(MessageArguments.class);
		// Only enabled children count, so a disabled child moves later arguments down by one.
		return args == null ? new Object[0] : args.getEnabledContents(Object.class).toArray();
	}

	private String format(String pattern, Locale locale, boolean html, Object context)
	{
		Object[] args = getArguments();
		if (args.length == 0)
		{
			// With no arguments the pattern is returned as it is; with any argument MessageFormat
			// quoting applies, so "it''s" becomes "it's".
			return pattern;
		}
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object a = args[i];
			if (a instanceof MessageModel)
			{
				// The locale and the HTML choice carry over to arguments that are messages
				// themselves.
				values[i] = html ? ((MessageModel) a).getLocalisedHtml(context, locale) : ((MessageModel) a).getLocalisedString(locale);
			}
			else if (a instanceof MessageArgumentValue)
			{
				values[i] = html ? ((MessageArgumentValue) a).getMessageArgumentHtml() : ((MessageArgumentValue) a).getMessageArgumentString();
			}
			else if (a instanceof StringValue)
			{
				values[i] = ((StringValue) a).getStringValue();
			}
			else
			{
				// Other arguments go in as strings, so MessageFormat applies no number or date
				// format to them; null gives "null".
				values[i] = String.valueOf(a);
			}
		}
		try
		{
			return new MessageFormat(pattern, locale == null ? Locale.ROOT : locale).format(values);
		}
		catch (IllegalArgumentException e)
		{
			// A malformed pattern, or a format such as {0,number} given a string argument, yields
			// the raw pattern instead of an exception.
			return pattern;
		}
	}

	public String getLocalisedString()
	{
		return getLocalisedString(Res.getLocale());
	}

	public String getLocalisedString(Locale locale)
	{
		return format(getBaseText(locale), locale, false, null);
	}

	public String getLocalisedPropertyString()
	{
		return getLocalisedPropertyString(Res.getLocale());
	}

	public String getLocalisedPropertyString(Locale locale)
	{
		// The property text is the same as the localised text.
		return getLocalisedString(locale);
	}

	public String getLocalisedHtml(Object context)
	{
		return getLocalisedHtml(context, Res.getLocale());
	}

	public String getLocalisedHtml(Object context, Locale locale)
	{
		return format(getBaseText(locale), locale, true, context);
	}

	public String getStringValue()
	{
		return getLocalisedString();
	}

	public Object getValue()
	{
		return getLocalisedString();
	}

	public URL highlightArguments(Session session)
	{
		return null;
	}

	public Set<Locale> getListOfAvailableLocales()
	{
		// LinkedHashSet keeps child order and drops duplicates; children without a locale are not
		// listed.
		Set<Locale> locales = new LinkedHashSet<>();
		for (LocalMessage lm : getEnabledContents(LocalMessage.class))
		{
			if (lm.getLocale() != null)
			{
				locales.add(lm.getLocale());
			}
		}
		return locales;
	}

	public URL getMessageURL()
	{
		return getUrl();
	}

	public String toString()
	{
		return getLocalisedString();
	}
}
