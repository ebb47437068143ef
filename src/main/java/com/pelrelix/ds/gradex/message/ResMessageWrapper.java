package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.Res;

import java.util.Locale;

/**
 * A message that is a text of the resource table (class id and number); the given text stands in
 * where the table has none.
 */
public class ResMessageWrapper extends SimpleMessage
{
	private final int clsid;
	private final int n;

	public ResMessageWrapper(int clsid, int n, String text)
	{
		super(text);
		this.clsid = clsid;
		this.n = n;
	}

	public String getLocalisedString()
	{
		// The resource table text wins; the constructor's text is used only when Res.find returns
		// null.
		String s = Res.find(clsid, n);
		return s != null ? s : super.getLocalisedString();
	}

	public String getLocalisedString(Locale locale)
	{
		// The locale argument is ignored; the table is read as Res.find reads it.
		return getLocalisedString();
	}
}
