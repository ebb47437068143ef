package com.pelrelix.ds.io;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.net.RelativeURL;
import com.pelrelix.ds.xml.XmlSaveContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Collection;
import java.util.Deque;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a model (a tree of atoms) as XML. Each atom is an element named by its XML tag; inside it
 * come, in the order its Nucleus writes them, one element per value:
 * &lt;string&gt;, &lt;int&gt;, &lt;long&gt;, &lt;short&gt;, &lt;byte&gt;, &lt;boolean&gt;,
 * &lt;double&gt;, &lt;float&gt;, &lt;bigint&gt;, &lt;bytes&gt; (base64), &lt;null/&gt;,
 * &lt;url&gt;, &lt;ref&gt; (a URL relative to the atom), &lt;enum class=".."&gt;, &lt;object class=".."&gt; (a PersistentModel),
 * &lt;serial&gt; (any other Serializable, base64) or an embedded atom; then, for a container,
 * &lt;children&gt; with the child atoms. The root element carries the schema number.
 * ModelInput reads the same format.
 */
public class ModelOutput
{
	/** The schema this writer writes; every version gate of the nuclei is passed. */
	public static final int SCHEMA = 1901;

	private final Document document;
	private final Deque<Element> stack = new ArrayDeque<>();
	private int textblockMessageType;
	private Locale[] locales;

	public ModelOutput()
	{
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public int getSchema()
	{
		return SCHEMA;
	}

	/** How text-block atoms are written (their PROPERTY_TEXTBLOCK_* constants); 0 by default. */
	public int getTextblockMessageType()
	{
		return textblockMessageType;
	}

	/** The locales messages are written in; the display locale by default. */
	public Locale[] getLocales()
	{
		// When no locales are set, a fresh one-element array is built on each call.
		return locales != null ? locales : new Locale[] { Res.getLocale() };
	}

	// ---- values ---------------------------------------------------------------------------------

	public void writeString(String s) throws IOException
	{
		if (s == null)
		{
			// Written as <null/>, which readString() reads back as null.
			append("null", null);
		}
		else
		{
			append("string", s);
		}
	}

	public void writeInteger(int i) throws IOException
	{
		append("int", Integer.toString(i));
	}

	public void writeBoolean(boolean b) throws IOException
	{
		append("boolean", Boolean.toString(b));
	}

	public void writeDouble(double d) throws IOException
	{
		append("double", Double.toString(d));
	}

	public void writeBytes(byte[] b) throws IOException
	{
		if (b == null)
		{
			append("null", null);
		}
		else
		{
			append("bytes", Base64.getEncoder().encodeToString(b));
		}
	}

	/** Writes any value; an atom is embedded as its own element. */
	public void writeObject(Object o) throws IOException
	{
		// The order of the tests matters. GrAtom comes first, and the specific types precede
		// Serializable, since strings, boxed numbers, byte[] and enums are all Serializable and
		// would otherwise end up in <serial>.
		if (o == null)
		{
			append("null", null);
		}
		else if (o instanceof GrAtom)
		{
			writeAtom((GrAtom) o);
		}
		else if (o instanceof String)
		{
			append("string", (String) o);
		}
		else if (o instanceof Integer)
		{
			append("int", o.toString());
		}
		else if (o instanceof Long)
		{
			append("long", o.toString());
		}
		else if (o instanceof Short)
		{
			append("short", o.toString());
		}
		else if (o instanceof Byte)
		{
			append("byte", o.toString());
		}
		else if (o instanceof Boolean)
		{
			append("boolean", o.toString());
		}
		else if (o instanceof Double)
		{
			append("double", o.toString());
		}
		else if (o instanceof Float)
		{
			append("float", o.toString());
		}
		else if (o instanceof BigInteger)
		{
			append("bigint", o.toString());
		}
		else if (o instanceof byte[])
		{
			writeBytes((byte[]) o);
		}
		else if (o instanceof URL)
		{
			append("url", ((URL) o).toExternalForm());
		}
		else if (o instanceof RelativeURL)
		{
			append("ref", ((RelativeURL) o).getRelativePath());
		}
		else if (o instanceof Enum)
		{
			Element e = append("enum", ((Enum<?>) o).name());
			// getDeclaringClass names the enum itself even for a constant with its own body, so
			// readEnum can find it.
			e.setAttribute("class", ((Enum<?>) o).getDeclaringClass().getName());
		}
		else if (o instanceof PersistentModel)
		{
			Element e = append("object", null);
			e.setAttribute("class", o.getClass().getName());
			// The object's values go inside its <object> element; ModelInput recreates the object
			// from the class attribute.
			stack.push(e);
			try
			{
				((PersistentModel) o).writeObject(this);
			}
			finally
			{
				stack.pop();
			}
		}
		else if (o instanceof Serializable)
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bytes))
			{
				oos.writeObject(o);
			}
			Element e = append("serial", Base64.getEncoder().encodeToString(bytes.toByteArray()));
			// ModelInput reads the object back from the bytes alone and does not use this
			// attribute.
			e.setAttribute("class", o.getClass().getName());
		}
		else
		{
			throw new IOException("cannot write a " + o.getClass().getName());
		}
	}

	/**
	 * Writes a value that may name another atom of the model: such an atom is written as its URL
	 * relative to the owner (&lt;ref&gt;); an atom that has no place in a model is embedded.
	 */
	public void writeReference(GrAtom owner, Object value) throws IOException
	{
		// Only an atom that has an owner, is not a direct child of this owner, and where both URLs
		// are known becomes a <ref>. Anything else is embedded.
		if (value instanceof GrAtom && owner != null)
		{
			GrAtom target = (GrAtom) value;
			URL from = owner.getUrl();
			URL to = target.getOwner() != null ? target.getUrl() : null;
			if (from != null && to != null && target.getOwner() != owner)
			{
				writeObject(new RelativeURL(relativize(from, to)));
				return;
			}
		}
		writeObject(value);
	}

	/** The path that, resolved against base (as new URL(base, path)), gives target. */
	public static String relativize(URL base, URL target)
	{
		// With a different protocol or authority there is no relative path, so the absolute form
		// is used.
		if (!base.getProtocol().equals(target.getProtocol()) || !java.util.Objects.toString(base.getAuthority(), "").equals(java.util.Objects.toString(target.getAuthority(), "")))
		{
			return target.toExternalForm();
		}
		// Splitting with -1 keeps empty segments, so a leading and a trailing "/" both count. The
		// last base segment is the file name and is never matched.
		String[] b = base.getPath().split("/", -1);
		String[] t = target.getPath().split("/", -1);
		int common = 0;
		while (common < b.length - 1 && common < t.length && b[common].equals(t[common]))
		{
			common++;
		}
		// Example: base file:/a/b/model.xml, target file:/a/c/x.xml. Two segments are common, so
		// one "../" is added, then "c/x.xml", giving "../c/x.xml".
		StringBuilder sb = new StringBuilder();
		for (int i = common; i < b.length - 1; i++)
		{
			sb.append("../");
		}
		for (int i = common; i < t.length; i++)
		{
			sb.append(t[i]);
			if (i < t.length - 1)
			{
				sb.append('/');
			}
		}
		// Keeps the result non-empty when every target segment matched.
		if (sb.length() == 0)
		{
			sb.append(t.length > 0 ? t[t.length - 1] : "");
		}
		// The fragment is carried over, e.g. "x.xml#item".
		if (target.getRef() != null)
		{
			sb.append('#').append(target.getRef());
		}
		return sb.toString();
	}

	/** Sets an attribute of the element of the atom being written; a null value is left out. */
	public void writeAttribute(String name, String value)
	{
		// Dropped when nothing is being written.
		if (value != null && !stack.isEmpty())
		{
			stack.peek().setAttribute(name, value);
		}
	}

	/** Writes the children of a container (those that are written at all) into &lt;children&gt;. */
	public void writeChildren(GrAtom container, Collection<?> children) throws IOException
	{
		Element e = append("children", null);
		stack.push(e);
		try
		{
			for (Object child : children)
			{
				if (child instanceof GrAtom)
				{
					// Children that refuse to be written are left out. Objects that are neither
					// atoms nor PersistentModels are skipped.
					if (((GrAtom) child).getWriteObject(this))
					{
						writeAtom((GrAtom) child);
					}
				}
				else if (child instanceof PersistentModel)
				{
					writeObject(child);
				}
			}
		}
		finally
		{
			stack.pop();
		}
		// An empty <children> is removed; readChildren then finds none and answers an empty list.
		if (!e.hasChildNodes())
		{
			e.getParentNode().removeChild(e);
		}
	}

	private void writeAtom(GrAtom atom) throws IOException
	{
		// An atom that is not to be written becomes <null/>. writeReplace may substitute another
		// atom, or a plain value that is written as such.
		Object replacement = atom.getWriteObject(this) ? atom.writeReplace(this) : null;
		if (!(replacement instanceof GrAtom))
		{
			writeObject(replacement);
			return;
		}
		GrAtom a = (GrAtom) replacement;
		Element e;
		try
		{
			e = a.saveXml(new XmlSaveContext(document, a.getUrl(), this));
		}
		catch (IOException | RuntimeException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new IOException("cannot write " + a, ex);
		}
		// At top level the root element carries the schema that ModelInput reads back; a second
		// root throws.
		if (stack.isEmpty())
		{
			e.setAttribute("schema", Integer.toString(SCHEMA));
			if (document.getDocumentElement() != null)
			{
				throw new IllegalStateException("a model file holds one root object");
			}
			document.appendChild(e);
		}
		else
		{
			stack.peek().appendChild(e);
		}
	}

	/** Writes the state of the atom (its writeObject) into its element. */
	public void writeInto(Element e, GrAtom atom) throws IOException
	{
		stack.push(e);
		try
		{
			atom.writeObject(this);
		}
		finally
		{
			stack.pop();
		}
	}

	private Element append(String tag, String text)
	{
		Element e = document.createElement(tag);
		if (text != null)
		{
			e.setTextContent(text);
		}
		// A plain value at top level is bound by the same one-root rule.
		if (stack.isEmpty())
		{
			if (document.getDocumentElement() != null)
			{
				throw new IllegalStateException("a model file holds one root object");
			}
			document.appendChild(e);
		}
		else
		{
			stack.peek().appendChild(e);
		}
		return e;
	}

	// ---- output ---------------------------------------------------------------------------------

	public void writeTo(OutputStream out) throws IOException
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// This Apache transformer key sets the indent width. Indentation adds whitespace text
			// nodes, which ModelInput's frames skip.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(document), new StreamResult(out));
		}
		catch (TransformerException e)
		{
			throw new IOException(e);
		}
	}

	public void save(File file) throws IOException
	{
		try (OutputStream out = new FileOutputStream(file))
		{
			writeTo(out);
		}
	}

	/** The XML text written so far. */
	public String toString()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			writeTo(bytes);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		// Decoded as UTF-8, the encoding writeTo declares.
		return bytes.toString(java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Writes a model (its root atom) to a file. */
	public static void save(GrAtom root, File file) throws IOException
	{
		ModelOutput out = new ModelOutput();
		out.writeObject(root);
		out.save(file);
	}
}
