package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.Xmlable;

import java.beans.PropertyEditorManager;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.w3c.dom.Element;

/**
 * A property class for editor and viewer booleans.
 */
public class BooleanPair implements Cloneable, Xmlable {
	
	/**
	 * Editor and viewer flags, both false by default.
	 */
	private boolean editorValue = false;
	private boolean viewerValue = false;

	private static final String ATTR_EDIT = "edit";
	private static final String ATTR_VIEW = "view";

	// Register the BooleanPair PropertyEditor
	// ..........................................................................
	static {
		try {
			// Registration failure is ignored; the type then just has no editor from the manager.
			PropertyEditorManager.registerEditor(BooleanPair.class, BooleanPairPropertyEditor.class);
		} catch (Exception e) {
		}
	}

	// ..........................................................................
	/** Default: both false */
	public BooleanPair() {
	}

	// ..........................................................................
	public BooleanPair(String str) {
		// Reads the two-character form made by getAsString, e.g. "tf" gives editor true, viewer
		// false. Strings shorter than two characters leave both false; a null string throws.
		if (str.length() > 1) {
			editorValue = str.charAt(0) == 't';
			viewerValue = str.charAt(1) == 't';
		}
	}

	// ..........................................................................
	public BooleanPair(boolean e, boolean v) {
		editorValue = e;
		viewerValue = v;
	}

	// ..........................................................................
	/**
	 * Constructor that changes one value
	 * 
	 * @param o
	 *          old value
	 * @param e
	 *          true if editor value is to change, false for viewer
	 * @param v
	 *          new value
	 */
	public BooleanPair(BooleanPair o, boolean e, boolean v) {
		// With e true only the editor flag takes v; with e false only the viewer flag does.
		editorValue = e ? v : o.editorValue;
		viewerValue = e ? o.viewerValue : v;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	// ..........................................................................
	/** Returns editor value if e is true, viewer value otherwise */
	public boolean getValue(boolean e) {
		return e ? editorValue : viewerValue;
	}

	// ..........................................................................
	public boolean getEditorValue() {
		return editorValue;
	}

	// ..........................................................................
	public boolean getViewerValue() {
		return viewerValue;
	}

	// ..........................................................................
	public String getAsString() {
		return new StringBuilder().append(getEditorValue() ? "t" : "f").append(getViewerValue() ? "t" : "f").toString();
	}

	// ..........................................................................
	private boolean getBoolean(Element e, String attr) {
		String s = e.getAttribute(attr);
		// Only the exact text "true" counts; a missing attribute reads as empty and gives false.
		return s.equals("true");
	}

	// ..........................................................................
	private void putBoolean(Element e, String attr, boolean b) {
		e.setAttribute(attr, b ? "true" : "false");
	}

	// ..........................................................................
	/** XmlTag is null */
	@Override
	public String getXmlTag() {
		// Null tag; saveXml uses context.createElement to name the element.
		return null;
	}

	// ..........................................................................
	/** Editor and Viewer Attributes are just true or false */
	@Override
	public void loadXml(XmlLoadContext context, Element element) {
		editorValue = getBoolean(element, ATTR_EDIT);
		viewerValue = getBoolean(element, ATTR_VIEW);
	}

	// ..........................................................................
	@Override
	public Element saveXml(XmlSaveContext context) {
		Element e = context.createElement(this);
		putBoolean(e, ATTR_EDIT, editorValue);
		putBoolean(e, ATTR_VIEW, viewerValue);
		return e;
	}

	// ..........................................................................
	/**
	 * Implement equals and hashCode, as they ought to be implemented in all
	 * objects that might be used in a collection or placed in the cache.
	 * 
	 * <P>
	 * If two objects are "equal", their hashCodes must be equal also.
	 */
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal pairs hash alike.
		return new HashCodeBuilder().append(getEditorValue()).append(getViewerValue()).hashCode();
	}

	// ..........................................................................
	/** Only return true if the classes and the editor and viewer values are equal */
	@Override
	public boolean equals(Object obj) {
		// Basics checks
		final boolean TRUE = true;
		final boolean FALSE = false;
		if (obj == null) {
			return FALSE;
		}
		if (this == obj) {
			return TRUE;
		}
		// Exact class match, so a subclass instance is never equal to a BooleanPair.
		if (getClass() != obj.getClass()) {
			return FALSE;
		}

		//  Special fields in this class
		final BooleanPair other = (BooleanPair) obj;
		if (getEditorValue() != other.getEditorValue() || getViewerValue() != other.getViewerValue()) {
			return FALSE;
		}
		return TRUE;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(super.toString()).append("[").append(getEditorValue()).append(",").append(getViewerValue()).append("]").toString();
	}
}
