package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.util.StringUtilities;

import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.net.URL;

/**
 * Renders one item of a presenter tactic as a row of the page's HTML table (see HtmlSection). An
 * item with an input field names the field by getId(); the page then hands the field's model
 * (a text Document or a ButtonModel) to setModel, from which validateInput and saveInput read.
 */
public abstract class HtmlItemPresenter implements Customizer {

	public static final String LINE_SEPARATOR = "\n";

	/** Icons of a read-only boolean field. */
	protected static final URL trueIcon = HtmlItemPresenter.class.getResource("true.gif");
	/**
	 * Class.getResource returns null when the image is not found beside this class.
	 */
	protected static final URL falseIcon = HtmlItemPresenter.class.getResource("false.gif");

	private Object object;
	private Object model;
	private String id;

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	/** The item as an item bean; null if it is none. */
	public PresenterItemBean getItem() {
		// Objects that are not item beans give null, so every caller must check.
		return object instanceof PresenterItemBean ? (PresenterItemBean) object : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	/** The HTML of the item's row(s). */
	public abstract String getDocumentElement();

	/**
	 * No-ops by default: an item without an input field has nothing to check or save.
	 */
	public void validateInput() throws InputErrorException {
	}

	public void saveInput() {
	}

	/** The value the item shows; null if it has none. */
	protected Object getVariable() {
		return null;
	}

	protected boolean isReadOnly() {
		// With the default null variable, or any non-Variable value, the item is read-only.
		return !(getVariable() instanceof com.pelrelix.ds.gradex.value.Variable);
	}

	/** The variable's value as text for the page. */
	protected String getDocumentElementStringValue() {
		Object v = getVariable();
		// String and boolean values are tested before the general Value, so their own getters take
		// precedence. A Value holding null gives null.
		if (v instanceof StringValue) {
			return ((StringValue) v).getStringValue();
		}
		if (v instanceof BooleanValue) {
			return String.valueOf(((BooleanValue) v).getBooleanValue());
		}
		if (v instanceof Value) {
			Object o = ((Value) v).getValue();
			return o == null ? null : o.toString();
		}
		return null;
	}

	/** The item's name, HTML-encoded. */
	public String getTitle() {
		if (object instanceof GrAtom) {
			MessageModel name = ((GrAtom) object).getName();
			if (name != null && name.getLocalisedString() != null) {
				// Encoded so that a name containing characters such as < or & shows as text, not
				// markup.
				return StringUtilities.encodeEntities(name.getLocalisedString());
			}
		}
		return "";
	}

	public String openTdTag() {
		return "<td>";
	}

	public String openTdTag(String styleClass) {
		return "<td class=\"" + styleClass + "\">";
	}

	public String getImageHtml() {
		PresenterItemBean item = getItem();
		return item == null || item.getImage() == null ? "" : "<IMG SRC=\"" + item.getImage() + "\">";
	}

	public boolean getIsInline() {
		PresenterItemBean item = getItem();
		return item != null && item.getInlineAsBool();
	}

	/** Opens the item's row: the title cell, then the cell of the field. */
	public String getRowStart() {
		// Leaves the field cell open; getRowEnd must follow to close the cell and the row.
		return "  <tr>" + openTdTag("label") + getTitle() + "</td>" + openTdTag("input");
	}

	public String getRowEnd() {
		return "</td></tr>" + LINE_SEPARATOR;
	}

	protected void reportBadRegEx(String regex) throws InputErrorException {
		// The message is the item's title followed by the offending pattern.
		throw new InputErrorException(getTitle() + ": " + regex);
	}

	/**
	 * No property change events are ever fired, so listeners are not kept.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}
}
