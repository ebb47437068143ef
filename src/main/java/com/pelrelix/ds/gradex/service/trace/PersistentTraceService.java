/*
 * Stores trace lines as timestamped heading and message entries in a list and renders HTML only
 * when getTraceBuffer is called, building a new document each time. As an Xmlable, the list is
 * saved as a TRACE element with HEADING and ENTRY children and is read back from one. loadXml
 * appends to the current list rather than replacing it. setSession adds a "Trace started" heading
 * each time it is called.
 */
package com.pelrelix.ds.gradex.service.trace;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.XmlUtilities;
import com.pelrelix.ds.xml.Xmlable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class PersistentTraceService extends AbstractService implements
		TraceService, Xmlable {

	private static final String DATE_TIME_FORMAT_STRING = "dd MMM yyyy, HH:mm";

	/**
	 * List order is render and save order; clearTrace replaces the list and dispose empties it.
	 */
	private Collection<TraceEntry> traceBuffer = new ArrayList<TraceEntry>();

	public void setSession(Session session) {
		super.setSession(session);
		traceHeading("Trace started at " + 
				new SimpleDateFormat(DATE_TIME_FORMAT_STRING).format(new Date()));
	}

	public void clearTrace() {
		traceBuffer = new ArrayList<TraceEntry>();
	}

	public Document getTraceBuffer() {
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
		Element body = doc.getDefaultRootElement().getElement(0);
		try {
			String jre = System.getProperty("java.vm.version");
			// When java.vm.version starts with "1.3", entries go inside the end of the last body
			// child instead of after it.
			boolean beforeEnd = jre.startsWith("1.3");
			for (TraceEntry entry : traceBuffer) {
				// Each entry goes after the current last child, so entries appear in list order.
				Element e = body.getElement(body.getElementCount() - 1);
				if (beforeEnd) {
					doc.insertBeforeEnd(e, entry.getHtml());
				} else {
					doc.insertAfterEnd(e, entry.getHtml());
				}
			}
			
		} catch (Exception e) {
			// A failure stops rendering; the document is still returned with the entries added so
			// far.
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0123", e, e);
		}
		
		return doc;
	}

	public void traceHeading(String message) {
		traceBuffer.add(new HeadingEntry(new Date(), message));
	}

	public void traceMessage(String message) {
		traceBuffer.add(new MessageEntry(new Date(), message));
	}

	private abstract static class TraceEntry {

		protected static final String TIME_FORMAT_STRING = "HH:mm:ss";

		long timestamp;

		String text;

		TraceEntry() {
		}

		TraceEntry(Date timestamp, String text) {
			this.timestamp = timestamp.getTime();
			this.text = text;
		}

		abstract String getHtml();

		abstract String getXmlTag();

		void loadXml(XmlLoadContext context, org.w3c.dom.Element e) {
			timestamp = Long.parseLong(e.getAttribute("timestamp"));
			text = XmlUtilities.getTrimmedText(e);
		}

		org.w3c.dom.Element saveXml(XmlSaveContext context) {
			org.w3c.dom.Element e = context.createElement(getXmlTag());
			e.setAttribute("timestamp", Long.toString(timestamp));
			// Text that contains a newline is written as CDATA, and other text as a plain text
			// node. loadXml reads it back trimmed, so leading and trailing whitespace does not
			// survive a round trip.
			if (text.indexOf('\n') >= 0) {
				e.appendChild(context.getDocument().createCDATASection(text));
			} else {
				e.appendChild(context.getDocument().createTextNode(text));
			}
			return e;
		}

	}

	private static class MessageEntry extends TraceEntry {

		static final String XML_TAG = "ENTRY";

		MessageEntry() {
		}

		MessageEntry(Date timestamp, String text) {
			super(timestamp, text);
		}

		String getHtml() {
			// The stored millisecond timestamp is shown as HH:mm:ss, e.g. "14:05:09 : text"; the
			// text is inserted as given, with no FONT stripping.
			return "<P><FONT size=2>"
					+ new SimpleDateFormat(TIME_FORMAT_STRING).format(new Date(timestamp)) 
					+ " : " + text + "</FONT></P>";
		}

		String getXmlTag() {
			return XML_TAG;
		}

	}

	private static class HeadingEntry extends TraceEntry {

		static final String XML_TAG = "HEADING";

		HeadingEntry() {
		}

		HeadingEntry(Date timestamp, String text) {
			super(timestamp, text);
		}

		String getHtml() {
			return "<h3>" + text + "</h3>";
		}

		String getXmlTag() {
			return XML_TAG;
		}

	}

	// XMLable methods

	public String getXmlTag() {
		return "TRACE";
	}

	public void loadXml(XmlLoadContext context, org.w3c.dom.Element element)
			throws Exception {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element entryElement = (org.w3c.dom.Element) n;
				TraceEntry entry = null;
				// Only HEADING and ENTRY elements become entries; other tags and non-element
				// children such as whitespace text are skipped.
				if (entryElement.getTagName().equals(HeadingEntry.XML_TAG)) {
					entry = new HeadingEntry();
				} else if (entryElement.getTagName().equals(
						MessageEntry.XML_TAG)) {
					entry = new MessageEntry();
				}
				if (entry != null) {
					entry.loadXml(context, entryElement);
					traceBuffer.add(entry);
				}
			}
		}
	}

	public org.w3c.dom.Element saveXml(XmlSaveContext context) throws Exception {
		org.w3c.dom.Element root = context.createElement(getXmlTag());
		for (TraceEntry entry : traceBuffer) {
			root.appendChild(entry.saveXml(context));
		}
		return root;
	}

	public boolean isTracing() {
		return true;
	}

	/**
	 * The entries are cleared before the superclass's dispose runs.
	 */
	protected void dispose() {
		traceBuffer.clear();
		super.dispose();
	}

}
