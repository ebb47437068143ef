package com.pelrelix.ds.gradex.customercomplaint.service;

/**
 * A customer complaint that the user records in the diagnosis itself (not loaded from the portal).
 */
public class XDComplaint extends CustomerComplaint {
	private static final long serialVersionUID = 1L;

	/** The type of the complaints recorded in the diagnosis. */
	public static final String TYPE = "XD";

	/**
	 * Each one gets a new random id, so two XD complaints are not taken as duplicates of each
	 * other.
	 */
	public XDComplaint(String spassId) {
		super(TYPE, spassId);
	}
}
