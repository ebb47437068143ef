package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;

/**
 * This panel displays the status icons of an ECU.
 */
public class EcuStatusIconPanel extends StatusIconPanel {

    private transient DtcContainer container;
    private transient boolean showMil;

    /**
     * Constructor.
     * @param container the DtcContainer with the ECU data
     * @param selected whether the panel is selected
     * @param showMil whether an MIL icon should be displayed
     */
    public EcuStatusIconPanel(DtcContainer container, boolean selected,
            boolean showMil) {
        this.container = container;
        this.showMil = showMil;
        setSelected(selected);
    }

    public void setContainer(DtcContainer container) {
        this.container = container;
        setupPanel();
    }

    protected void setupPanel() {
        removeAll();

        // Rebuilt from scratch on each call, in the order MIL, summary icon, tips. setupPanel
        // needs a non-null container.
        addMilLabel(showMil, container.getCombinedDtcStatus());
        add(getEcuSummaryIcon());
        addTipsLabel(container.getCombinedDtcStatus(), false);
        revalidate();
    }

    /**
     * @return a small summary icon of the read ECUs for the
     *         gui.
     */
    private BrowserLabel getEcuSummaryIcon() {
        BrowserLabel icon;

        DtcResultStatus combinedStatus = container.getCombinedDtcStatus();
        // An exception takes priority over the entry count, so a container that failed shows the
        // warning icon even with zero entries.
        if (!(container.getException() == null)) {
            icon = DtcStatusGuiUtilities.getPlainIconPanelForWarning();
        }
        else if (container.getNrEntries() == 0) {
            // No entries and no exception shows the plain tick.
            icon = DtcStatusGuiUtilities.getPlainIconPanelForTick();
        }
        else {
            // Only this case depends on the selection state.
            icon = DtcStatusGuiUtilities.getCombinedDtcResultStatusLabel(combinedStatus,
                    isSelected());
        }

        return icon;
    }

}
