package com.pelrelix.ds.io;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.net.RelativeURL;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.sax.SaxChildHandler;
import com.pelrelix.ds.xml.sax.SaxElement;
import com.pelrelix.ds.xml.sax.SaxElementElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a model written by ModelOutput (see there for the format): readObject() answers the next value
 * of the atom being read; an atom element is created from the class registered for its tag
 * (ClassRegistry) and reads its own state (its Nucleus's readObject).
 */
public class ModelInput
{
	/** The file names an XML tag that no atom class is registered for. */
	public static class UnknownTagException extends IOException
	{
		private static final long serialVersionUID = 1L;

		private final String tag;

		public UnknownTagException(String tag, String where)
		{
			super("unknown tag <" + tag + "> at " + where);
			this.tag = tag;
		}

		public String getTag()
		{
			return tag;
		}
	}

	/** The element whose value elements are being read, and the next one. */
	private static final class Frame
	{
		final Element element;
		Node next;

		Frame(Element element, Node first)
		{
			this.element = element;
			this.next = first;
		}

		Element nextElement()
		{
			while (next != null && next.getNodeType() != Node.ELEMENT_NODE)
			{
				next = next.getNextSibling();
			}
			Element e = (Element) next;
			if (next != null)
			{
				next = next.getNextSibling();
			}
			return e;
		}

		Element peekElement()
		{
			while (next != null && next.getNodeType() != Node.ELEMENT_NODE)
			{
				next = next.getNextSibling();
			}
			return (Element) next;
		}
	}

	/** The classes a &lt;serial&gt; value may hold: the program's own and the JDK's value types; any other is a bad value. */
	private static final ObjectInputFilter SERIAL_CLASSES = ObjectInputFilter.Config.createFilter("com.pelrelix.**;java.lang.*;java.util.*;java.math.*;!*");

	private final Document document;
	private final URL url;
	private final int schema;
	private final Deque<Frame> stack = new ArrayDeque<>();

	public ModelInput(InputStream in, URL url) throws IOException
	{
		this.url = url;
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = f.newDocumentBuilder().parse(in);
		}
		catch (ParserConfigurationException | SAXException e)
		{
			throw new IOException("not a model file: " + url + ": " + e.getMessage(), e);
		}
		Element root = document.getDocumentElement();
		String s = root.getAttribute("schema");
		schema = s.isEmpty() ? ModelOutput.SCHEMA : Integer.parseInt(s);
		stack.push(new Frame(null, root));
	}

	public ModelInput(String xml, URL url) throws IOException
	{
		this(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), url);
	}

	/** The schema the file was written with. */
	public int getSchema()
	{
		return schema;
	}

	/** The URL of the model file. */
	public URL getUrl()
	{
		return url;
	}

	// ---- values ---------------------------------------------------------------------------------

	public Object readObject() throws IOException
	{
		Element e = stack.peek().nextElement();
		if (e == null)
		{
			throw new IOException("missing value in <" + where() + ">");
		}
		return decode(e);
	}

	public <T> T readObject(Class<T> c) throws IOException
	{
		Object o = readObject();
		if (o != null && !c.isInstance(o))
		{
			throw new IOException("expected a " + c.getName() + " in <" + where() + ">, found " + o.getClass().getName());
		}
		return c.cast(o);
	}

	public String readString() throws IOException
	{
		Object o = readObject();
		return o == null ? null : o.toString();
	}

	public int readInteger() throws IOException
	{
		return readNumber().intValue();
	}

	public double readDouble() throws IOException
	{
		return readNumber().doubleValue();
	}

	public float readFloat() throws IOException
	{
		return readNumber().floatValue();
	}

	public boolean readBoolean() throws IOException
	{
		Object o = readObject();
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public byte[] readBytes() throws IOException
	{
		return readObject(byte[].class);
	}

	/** Reads a byte array value into the buffer (length bytes). */
	public void readBytes(byte[] buffer, int length) throws IOException
	{
		byte[] b = readBytes();
		if (b == null || b.length < length)
		{
			throw new IOException("expected " + length + " bytes in <" + where() + ">");
		}
		System.arraycopy(b, 0, buffer, 0, length);
	}

	private Number readNumber() throws IOException
	{
		Object o = readObject();
		if (o instanceof Number)
		{
			return (Number) o;
		}
		if (o == null)
		{
			return 0;
		}
		try
		{
			return Double.valueOf(o.toString());
		}
		catch (NumberFormatException e)
		{
			throw new IOException("expected a number in <" + where() + ">: " + o);
		}
	}

	/** An attribute of the element of the atom being read, or null. */
	public String readAttribute(String name)
	{
		Element e = stack.peek().element;
		if (e == null || !e.hasAttribute(name))
		{
			return null;
		}
		return e.getAttribute(name);
	}

	/** The children of the container being read (its &lt;children&gt; element); none if it has none. */
	public List<Object> readChildren() throws IOException
	{
		List<Object> result = new ArrayList<>();
		Element e = stack.peek().peekElement();
		if (e == null || !"children".equals(e.getTagName()))
		{
			return result;
		}
		stack.peek().nextElement();
		stack.push(new Frame(e, e.getFirstChild()));
		try
		{
			Element child;
			while ((child = stack.peek().nextElement()) != null)
			{
				result.add(decode(child));
			}
		}
		finally
		{
			stack.pop();
		}
		return result;
	}

	private Object decode(Element e) throws IOException
	{
		String tag = e.getTagName();
		String text = e.getTextContent();
		try
		{
			switch (tag)
			{
			case "null":
				return null;
			case "string":
				return text;
			case "int":
				return Integer.valueOf(text.trim());
			case "long":
				return Long.valueOf(text.trim());
			case "short":
				return Short.valueOf(text.trim());
			case "byte":
				return Byte.valueOf(text.trim());
			case "boolean":
				return Boolean.valueOf(text.trim());
			case "double":
				return Double.valueOf(text.trim());
			case "float":
				return Float.valueOf(text.trim());
			case "bigint":
				return new BigInteger(text.trim());
			case "bytes":
				return Base64.getDecoder().decode(text.trim());
			case "url":
				return new URL(text.trim());
			case "ref":
				return new RelativeURL(text.trim());
			case "enum":
				return readEnum(e.getAttribute("class"), text.trim());
			case "object":
				return readPersistent(e);
			case "serial":
				try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text.trim()))))
				{
					in.setObjectInputFilter(SERIAL_CLASSES);
					return in.readObject();
				}
			default:
				return readAtom(e);
			}
		}
		catch (IllegalArgumentException | ClassNotFoundException | InvalidClassException e1)
		{
			throw new IOException("bad value <" + tag + ">" + text + " in <" + where() + ">", e1);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object readEnum(String className, String name) throws IOException
	{
		Class<?> c = ClassRegistry.findClass(className);
		if (c == null || !c.isEnum())
		{
			throw new IOException("unknown enum " + className + " in <" + where() + ">");
		}
		return Enum.valueOf((Class) c, name);
	}

	private Object readPersistent(Element e) throws IOException
	{
		String className = e.getAttribute("class");
		Object o;
		try
		{
			Class<?> c = ClassRegistry.findClass(className);
			if (c == null || !PersistentModel.class.isAssignableFrom(c))
			{
				throw new IOException("unknown class " + className + " in <" + where() + ">");
			}
			Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			o = ctor.newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IOException("cannot create " + className, ex);
		}
		stack.push(new Frame(e, e.getFirstChild()));
		try
		{
			((PersistentModel) o).readObject(this);
			if (o instanceof ReadResolver)
			{
				o = ((ReadResolver) o).readResolve(this);
			}
		}
		finally
		{
			stack.pop();
		}
		return o;
	}

	private GrAtom readAtom(Element e) throws IOException
	{
		String tag = e.getTagName();
		Class<?> c = ClassRegistry.findClassFromTag(tag);
		if (c == null || !GrAtom.class.isAssignableFrom(c))
		{
			throw new UnknownTagException(tag, where() + (url == null ? "" : " in " + url));
		}
		GrAtom atom;
		try
		{
			atom = (GrAtom) c.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IOException("cannot create " + c.getName() + " for <" + tag + ">", ex);
		}
		boolean root = stack.size() == 1 && stack.peek().element == null;
		if (root)
		{
			atom.setUrl(url);
		}
		stack.push(new Frame(e, e.getFirstChild()));
		try
		{
			atom.readObject(this);
			if (atom instanceof SaxChildHandler)
			{
				readOwnElements((SaxChildHandler) atom);
			}
		}
		finally
		{
			stack.pop();
		}
		atom.setAttached(true);
		return atom;
	}

	/** Hands the elements after the atom's state that the atom reads itself (SaxChildHandler) to it. */
	private void readOwnElements(SaxChildHandler handler)
	{
		XmlLoadContext context = new XmlLoadContext(url);
		Element child;
		while ((child = stack.peek().nextElement()) != null)
		{
			if (handler.handleTag(child.getTagName()))
			{
				handler.loadSaxChild(context, toSax(child));
			}
		}
	}

	private static SaxElement toSax(Element e)
	{
		boolean hasElements = false;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			hasElements |= n.getNodeType() == Node.ELEMENT_NODE;
		}
		SaxElement sax = hasElements ? new SaxElement(e.getTagName()) : new SaxElementElement(e.getTagName(), e.getTextContent());
		for (int i = 0; i < e.getAttributes().getLength(); i++)
		{
			Node a = e.getAttributes().item(i);
			sax.setAttribute(a.getNodeName(), a.getNodeValue());
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				sax.getElements().add(toSax((Element) n));
			}
		}
		return sax;
	}

	private String where()
	{
		StringBuilder sb = new StringBuilder();
		for (Frame f : stack)
		{
			if (f.element != null)
			{
				sb.insert(0, "/" + f.element.getTagName());
			}
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	/** Reads the model (its root atom) from a file. */
	public static GrAtom load(File file) throws IOException
	{
		try (InputStream in = new FileInputStream(file))
		{
			return (GrAtom) new ModelInput(in, file.toURI().toURL()).readObject();
		}
	}
}
