package com.pelrelix.ds.gradex.customercomplaint.printing;

import com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The complaints part of a page (and so of its print-out): its heading, then the vehicle's customer
 * complaints of the session's complaint service, one a line (the symptom's path, or its name, and the description).
 */
public class CustomerComplaintsSwingComponentPresenter extends AbstractSwingComponentPresenter {

	private CustomerComplaints part;

	public void setObject(Object bean) {
		// Any bean other than CustomerComplaints throws ClassCastException here. getContent relies
		// on this having been called first.
		part = (CustomerComplaints) bean;
	}

	public JComponent getContent(TacticModel requester) {
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		MessageModel heading = part.getHeadingTextAsMessageModel();
		// When the heading reference does not resolve, no heading label is added.
		if (heading != null) {
			content.add(new BrowserLabelInDia(heading.getLocalisedString()));
		}
		CustomerComplaintService service = part.getSession().getService(CustomerComplaintService.class);
		for (CustomerComplaint cc : service.getCustomerComplaints()) {
			// An empty path falls back to the symptom name. For example, symptom "Noise" with
			// description "at idle" gives "Noise: at idle"; a null description shows the symptom
			// alone.
			String symptom = cc.getFormattedPath().isEmpty() ? cc.getSymptomName() : cc.getFormattedPath();
			content.add(new BrowserLabelInDia(cc.getDescription() == null ? symptom : symptom + ": " + cc.getDescription()));
		}
		return content;
	}
}
