/*
 * A printing component whose single heading-text property is held in the CustomerComplaintsNucleus
 * built by createNucleus. The value can be resolved to a MessageModel, and the object is written
 * under the tag CUSTOMER_COMPLAINTS.
 */
package com.pelrelix.ds.gradex.customercomplaint.printing;

import com.pelrelix.ds.gradex.atom.GrXmlObject;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.message.MessageModel;

public class CustomerComplaints extends GrXmlObject implements ComponentChild {

	public static final String PROPERTY_HEADING_TEXT = "headingText";

	public Object getHeadingText() {
		return ((CustomerComplaintsNucleus) getNucleus()).getHeadingText();
	}

	public void setHeadingText(final Object value) {
		// The nucleus returns the previous value, so listeners receive both the old and the new
		// heading.
		Object old = ((CustomerComplaintsNucleus) getNucleus()).setHeadingText(value);
		firePropertyChange(PROPERTY_HEADING_TEXT, old, value);
	}

	public MessageModel getHeadingTextAsMessageModel() {
		return getRefObject(getHeadingText(), MessageModel.class);
	}

	@Override
	protected Nucleus createNucleus() {
		return new CustomerComplaintsNucleus();
	}

	@Override
	public String getXmlTag() {
		return "CUSTOMER_COMPLAINTS";
	}

}
