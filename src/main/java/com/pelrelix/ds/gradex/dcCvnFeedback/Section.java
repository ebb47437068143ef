/*
 * Holds one row of feedback data, keyed by its ECU string, for a table model that reads cells by
 * column index through get. The six constructor values are fixed per row, while clearcode, pz4 and
 * the check flag are filled in later through setters. The ECU cell and toString both show the ECU
 * with a name looked up from its VPD number.
 */
package com.pelrelix.ds.gradex.dcCvnFeedback;

public class Section {
	/**
	 * One lookup table is built when the class loads and is shared by every Section.
	 */
	private static final VpdNameStore VPD_NAMESTORE = new VpdNameStore();
	private String fin;
	private String ecu;
	private String mbs;
	private String cvn;
	private String pz3;
	private String vpdNumber;

	/**
	 * The constructor does not set these, so they stay null, and get returns null for their
	 * columns, until the setters run.
	 */
	private String clearcode;
	private String pz4;

	private boolean checkNotOk = false;

	public Section(String fin, String ecu, String mbs, String cvn, String pz3, String vpdNumber) {
		this.fin = fin;
		this.ecu = ecu;
		this.mbs = mbs;
		this.cvn = cvn;
		this.pz3 = pz3;
		this.vpdNumber = vpdNumber;
	}

	/**
	 * Column constants from DcCvnFeedbackTacticTableModel pick the field; any other index,
	 * including one for vpdNumber, yields an empty string.
	 */
	public String get(int index) {
		switch (index) {
		case (DcCvnFeedbackTacticTableModel.ECU):
			return getEcuForDisplay();
		case (DcCvnFeedbackTacticTableModel.FIN):
			return fin;
		case (DcCvnFeedbackTacticTableModel.MBS):
			return mbs;
		case (DcCvnFeedbackTacticTableModel.CVN):
			return cvn;
		case (DcCvnFeedbackTacticTableModel.PZ3):
			return pz3;
		case (DcCvnFeedbackTacticTableModel.CLEARCODE):
			return clearcode;
		case (DcCvnFeedbackTacticTableModel.PZ4):
			return pz4;
		default:
			return "";
		}
	}

	/**
	 * Equality rests on ecu alone, so two rows with the same ECU but different FIN or CVN are
	 * equal; hashCode uses the same field to stay consistent.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj instanceof Section) {
			Section section = (Section) obj;
			return this.ecu.equals(section.getEcu());
		}
		return false;
	}

	public int hashCode() {
		return getEcu().hashCode();
	}

	public String getEcu() {
		return ecu;
	}

	/**
	 * For example, ecu "X" with vpdNumber "30001" gives "X [MOTOR]", and an unknown number gives
	 * "X []".
	 */
	public String getEcuForDisplay() {
		return ecu + " [" + VPD_NAMESTORE.getVpdName(vpdNumber) + "]";
	}

	public void setClearcode(String clearcode) {
		this.clearcode = clearcode;
	}

	public void setPz4(String pz4) {
		this.pz4 = pz4;
	}

	public String getClearcode() {
		return clearcode;
	}

	public String getPz4() {
		return pz4;
	}

	public String getVpdNumber() {
		return vpdNumber;
	}

	public boolean isCheckNotOk() {
		return checkNotOk;
	}

	public void setCheckNotOk(boolean checkNotOk) {
		this.checkNotOk = checkNotOk;
	}

	public String getFin() {
		return fin;
	}

	public String getMbs() {
		return mbs;
	}

	public String toString() {
		return getEcuForDisplay();
	}

}
