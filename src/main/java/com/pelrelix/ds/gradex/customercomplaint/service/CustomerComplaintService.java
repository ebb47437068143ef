package com.pelrelix.ds.gradex.customercomplaint.service;

import java.util.List;

/**
 * The session service holding the customer complaints of the vehicle in diagnosis and loading those
 * reported through the portal.
 */
public interface CustomerComplaintService {

	/**
	 * Listeners receive the availability state after changes to the complaints or the loading
	 * state.
	 */
	void addServiceListener(CustomerComplaintServiceListener listener);

	void removeServiceListener(CustomerComplaintServiceListener listener);

	/** The availability state: bit 1 complaints loaded, bit 2 loading. */
	int getAvailabilityState();

	List<CustomerComplaint> getCustomerComplaints();

	void addCustomerComplaint(CustomerComplaint complaint);

	void removeCustomerComplaint(CustomerComplaint complaint);

	/** Replaces the refinable complaint of the same id. */
	void updateCustomerComplaint(CustomerComplaint complaint);

	/** Starts loading the complaints reported through the portal. */
	void loadCustomerComplaints() throws CustomerComplaintsRetrieveException;

	/**
	 * Returns the question's text in the UI language, or the ID itself when no text is found.
	 */
	String getQuestionTextWithID(String questionID);

	String getAnswerTextWithID(String answerID);

	/**
	 * The version of the symptom tree of the current session.
	 */
	String getTreeVersion();
}
