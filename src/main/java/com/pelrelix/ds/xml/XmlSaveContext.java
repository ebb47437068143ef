package com.pelrelix.ds.xml;

import com.pelrelix.ds.io.ModelOutput;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Where objects save themselves as XML: the document their elements belong to, and the URL that
 * saved references are made relative to.
 */
public class XmlSaveContext
{
	private final Document document;
	private final URL base;
	private final ModelOutput output;

	public XmlSaveContext(Document document, URL base)
	{
		this(document, base, null);
	}

	public XmlSaveContext(Document document, URL base, ModelOutput output)
	{
		this.document = document;
		this.base = base;
		// output may be null, which is what the two-argument constructor passes.
		this.output = output;
	}

	public Document getDocument()
	{
		return document;
	}

	/** The model output this context writes to, or null outside a model file. */
	public ModelOutput getModelOutput()
	{
		return output;
	}

	/** A new element (not yet placed in the document). */
	public Element createElement(String tag)
	{
		// The caller appends the element where it belongs.
		return document.createElement(tag);
	}

	/** A new element under the object's XML tag. */
	public Element createElement(Xmlable object)
	{
		// The tag comes from the object's getXmlTag.
		return createElement(object.getXmlTag());
	}

	/** The URL written relative to the base URL (as ModelOutput.relativize). */
	public String getRelativeUrl(URL url)
	{
		if (url == null)
		{
			return null;
		}
		// With no base, the URL is written in full rather than made relative.
		return base == null ? url.toExternalForm() : ModelOutput.relativize(base, url);
	}
}
