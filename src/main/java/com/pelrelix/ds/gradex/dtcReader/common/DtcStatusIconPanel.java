/*
 * Shows a MIL label when needed, the DTC status icon and a tips label, built from the held status.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

/**
 * @Description: Panel containing a DTC status icon.
 */
public class DtcStatusIconPanel extends StatusIconPanel {
	private DtcResultStatus status;

    /**
     * Creates a new DtcStatusIconPanel.
     */
    public DtcStatusIconPanel(DtcResultStatus status, boolean selected) {
		this.status = status;
		setSelected(selected);
	}

	public void setStatus(DtcResultStatus status) {
		this.status = status;
		setupPanel();
	}

	public DtcResultStatus getCurrentStatus() {
		return status;
	}

    @Override
    protected void setupPanel() {
		// Clearing first keeps repeated setStatus calls from piling up labels, and revalidate lays
		// the new children out.
		removeAll();
		addMilLabel(true, status);
		add(DtcStatusGuiUtilities.getDtcResultStatusLabel(status, isSelected()));
		addTipsLabel(status, true);

		revalidate();
	}
}
