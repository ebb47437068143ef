/*
 * Keeps a live HTML trace in one Swing HTMLDocument built with the custom editor kit. The
 * constructor applies the style sheet, finds the body and inserts a timestamped heading.
 * traceMessage then adds each message as a small-font paragraph at the end of the body. clearTrace
 * swaps in a new document, so a caller that already fetched getTraceBuffer keeps the old one.
 */
package com.pelrelix.ds.gradex.service.trace;

import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.swing.CustomStyledEditorKit;
import com.pelrelix.ds.gradex.util.StyleSheetFactory;
import com.pelrelix.ds.util.ApplicationLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class DefaultTraceService extends AbstractService implements
		TraceService {

	private final HTMLEditorKit kit = new CustomStyledEditorKit();

	/**
	 * Not final because clearTrace replaces it; body must always belong to this document.
	 */
	private HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();

	private Element body;

	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"dd MMM yyyy, HH:mm");

	private final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");

	public DefaultTraceService() {
		StyleSheetFactory.useOurStyleSheet(kit);
		try {
			// The first child of the default root is used as the body that messages are inserted
			// into.
			body = doc.getDefaultRootElement().getElement(0);
			doc.insertAfterStart(body,
					"<h3 id=root>Trace started at "
							+ dateTimeFormat.format(new Date()));
		} catch (Exception e) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0121", e, e);
		}
	}
	
	/**
	 * Replaces the document without re-inserting the heading; later messages go to the new document.
	 */
	public void clearTrace() {
		doc = (HTMLDocument) kit.createDefaultDocument();
		body = doc.getDefaultRootElement().getElement(0);
	}

	public Document getTraceBuffer() {
		return doc;
	}

	private String stripFormatting(String message) {
		int index;
		// Removes each opening "<FONT" tag up to its first '>'. For example "a<FONT
		// color=red>b</FONT>" becomes "ab</FONT>", and the match is case-sensitive. A tag with no
		// '>' ends the loop and is left in place.
		while ((index = message.indexOf("<FONT")) >= 0) {
			String prefix = message.substring(0, index);
			String remainder = message.substring(index);
			int closeIndex = remainder.indexOf('>');
			if (closeIndex < 0) {
				break;
			}
			message = prefix + remainder.substring(closeIndex + 1);
		}
		return message;
	}

	public void traceMessage(String message) {
		try {
			// Inserting after the body's last child keeps messages in call order.
			Element e = body.getElement(body.getElementCount() - 1);
			doc.insertAfterEnd(e, "<P><FONT size=2>"
					+ timeFormat.format(new Date()) + " : "
					+ stripFormatting(message) + "</FONT></P>");
		} catch (Exception ble) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0122", ble, ble);
		}
	}

	public boolean isTracing() {
		return true;
	}

}
