/*
 * Shows one summary icon and a tips label for a whole group of DTC containers. getGroupSummaryIcon
 * merges each container's combined status into groupResultStatus, and setupPanel then hands that
 * status to addTipsLabel, so the icon must be built first.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;

import java.util.List;

public class GroupStatusIconPanel extends StatusIconPanel {

    private final transient List<DtcContainer> dtcContainers;
    private transient boolean showMil;
    private transient DtcResultStatus groupResultStatus;

    public GroupStatusIconPanel(List<DtcContainer> dtcContainers, boolean showMil) {
        this.dtcContainers = dtcContainers;
        this.showMil = showMil;
        setupPanel();
    }

    @Override
    protected void setupPanel() {
        removeAll();
        // getGroupSummaryIcon fills groupResultStatus, which the next line reads.
        add(getGroupSummaryIcon());
        addTipsLabel(groupResultStatus, false);
        revalidate();
    }

    private BrowserLabel getGroupSummaryIcon() {
        groupResultStatus = new DtcResultStatus();
        for (DtcContainer dtcContainer : dtcContainers) {
            // The first container with an exception ends the loop with a warning icon.
            // groupResultStatus then holds only the containers merged before it.
            if (dtcContainer.getException() != null) {
                return DtcStatusGuiUtilities.getPlainIconPanelForWarning();
            } else {
                // All container statuses are merged into one, and any container with a tips
                // document marks the whole group as having one.
                groupResultStatus.mergeStatus(dtcContainer.getCombinedDtcStatus().getStatusAsShort());
                if (dtcContainer.getCombinedDtcStatus().isHasDtcTipsDocument()) {
                    groupResultStatus.setHasDtcTipsDocument(true);
                }
            }
        }

        // a status of 0 means no faults in the whole group
        if (groupResultStatus.getStatusAsShort() == 0) {
            return DtcStatusGuiUtilities.getPlainIconPanelForTick();
        }
        // The MIL label is considered only when the merged status is non-zero.
        addMilLabel(showMil, groupResultStatus);
        return DtcStatusGuiUtilities.getCombinedDtcResultStatusLabel(groupResultStatus, isSelected());
    }

}
