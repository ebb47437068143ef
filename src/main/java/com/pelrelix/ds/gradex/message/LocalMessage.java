package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.Locale;

/**
 * The text of a message in one locale (HTML allowed); a child of its message.
 */
public class LocalMessage extends GrAtom
{
	public static final String XML_TAG = "LOCAL-MESSAGE";

	public static final String PROPERTY_LOCALE = "locale";

	public static final String PROPERTY_TEXT = "text";

	public String getXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new LocalMessageNucleus();
	}

	private LocalMessageNucleus state()
	{
		return (LocalMessageNucleus) getNucleus();
	}

	public Locale getLocale()
	{
		return state().locale;
	}

	public void setLocale(Locale locale)
	{
		Locale old = state().locale;
		state().locale = locale;
		// Fired after the nucleus is updated, so listeners that read getLocale see the new value.
		firePropertyChange(PROPERTY_LOCALE, old, locale);
	}

	public String getText()
	{
		return state().text;
	}

	public void setText(String text)
	{
		String old = state().text;
		state().text = text;
		firePropertyChange(PROPERTY_TEXT, old, text);
	}

	public String toString()
	{
		// May return null when no text has been set.
		return getText();
	}

	/** The locale and the text. */
	public static class LocalMessageNucleus extends Nucleus
	{
		private Locale locale;

		private String text;

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			// Read back in the same order: the nucleus's own data, then the locale attribute, then
			// the text.
			super.writeObject(out, owner);
			// A null locale is written as a null attribute and read back as null; the text then
			// serves every locale.
			out.writeAttribute(PROPERTY_LOCALE, locale == null ? null : locale.toString());
			out.writeString(text);
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			String l = in.readAttribute(PROPERTY_LOCALE);
			// parseLocale undoes Locale.toString for the language, country and variant.
			locale = l == null ? null : parseLocale(l);
			text = in.readString();
		}

		private static Locale parseLocale(String s)
		{
			// The limit of 3 keeps further underscores in the variant: "de_DE_x_y" gives language
			// de, country DE, variant x_y.
			String[] parts = s.split("_", 3);
			return parts.length == 1 ? new Locale(parts[0])
					: parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
		}
	}
}
