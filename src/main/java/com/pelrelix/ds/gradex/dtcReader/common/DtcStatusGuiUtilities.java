package com.pelrelix.ds.gradex.dtcReader.common;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * @Description: A helper class for dealing with DTC icons, tooltips, labels, etc...
 */
public class DtcStatusGuiUtilities extends DtcStatusUtilities {

    /**
     * The classid of this class.
     */
    private static final int CLSID = 0xED7;

    /**
     * The images that are used for the icons.
     */
    private static final Image IMAGE_NOT_DEFINED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "NotDefined.gif");
    /**
     * Every status has a normal and a selected variant so that icons stay readable on the
     * selection background.
     */
    private static final Image IMAGE_NOT_DEFINED_SELECTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "NotDefinedSelected.gif");
    private static final Image IMAGE_NOT_TESTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "NotTested.gif");
    private static final Image IMAGE_NOT_TESTED_SELECTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "NotTestedSelected.gif");
    private static final Image IMAGE_PRESENT = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "Present.gif");
    private static final Image IMAGE_PRESENT_SELECTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "PresentSelected.gif");
    private static final Image IMAGE_STORED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "Stored.gif");
    private static final Image IMAGE_STORED_SELECTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "StoredSelected.gif");
    private static final Image IMAGE_PRESENT_STORED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "PresentStored.gif");
    private static final Image IMAGE_PRESENT_STORED_SELECTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "PresentStoredSelected.gif");
    private static final Image IMAGE_EVENT = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "Event.gif");
    private static final Image IMAGE_EVENT_SELECTED = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "EventSelected.gif");
    private static final Image IMAGE_MIL = IconUtilities.loadIcon(DtcStatusGuiUtilities.class, "MilIcon.gif");
    private static final Image IMAGE_WARNING = IconUtilities.loadIcon(DtcGuiUtility.class, "Warning.gif");
    /**
     * These two images are loaded relative to DtcGuiUtility, not this class.
     */
    private static final Image IMAGE_NOT_PRESENT = IconUtilities.loadIcon(DtcGuiUtility.class, "NotPresent.png");
    private static final Image IMAGE_NOT_PRESENT_SELECTED = IconUtilities.loadIcon(DtcGuiUtility.class, "NotPresentSelected.png");

    /**
     * The different icons that can be used for the DTC Status Column.
     */
    private static final ImageIcon ICON_MIL = new ImageIcon(IMAGE_MIL);
    private static final ImageIcon ICON_NOT_TESTED = new ImageIcon(IMAGE_NOT_TESTED);
    private static final ImageIcon ICON_NOT_TESTED_SELECTED = new ImageIcon(IMAGE_NOT_TESTED_SELECTED);
    private static final ImageIcon ICON_NOT_DEFINED = new ImageIcon(IMAGE_NOT_DEFINED);
    private static final ImageIcon ICON_NOT_DEFINED_SELECTED = new ImageIcon(IMAGE_NOT_DEFINED_SELECTED);
    private static final ImageIcon ICON_STORED = new ImageIcon(IMAGE_STORED);
    private static final ImageIcon ICON_STORED_SELECTED = new ImageIcon(IMAGE_STORED_SELECTED);
    private static final ImageIcon ICON_PRESENT = new ImageIcon(IMAGE_PRESENT);
    private static final ImageIcon ICON_PRESENT_SELECTED = new ImageIcon(IMAGE_PRESENT_SELECTED);
    private static final ImageIcon ICON_PRESENT_STORED = new ImageIcon(IMAGE_PRESENT_STORED);
    private static final ImageIcon ICON_PRESENT_STORED_SELECTED = new ImageIcon(IMAGE_PRESENT_STORED_SELECTED);
    private static final ImageIcon ICON_EVENT = new ImageIcon(IMAGE_EVENT);
    private static final ImageIcon ICON_EVENT_SELECTED = new ImageIcon(IMAGE_EVENT_SELECTED);
    private static final ImageIcon ICON_WARNING = new ImageIcon(IMAGE_WARNING);
    private static final ImageIcon ICON_NOT_PRESENT = new ImageIcon(IMAGE_NOT_PRESENT);
    private static final ImageIcon ICON_NOT_PRESENT_SELECTED = new ImageIcon(IMAGE_NOT_PRESENT_SELECTED);
    /**
     * The tick image is loaded relative to DtcStatusIconPanel.
     */
    private static final ImageIcon ICON_TICK = new ImageIcon(IconUtilities.loadIcon(DtcStatusIconPanel.class, "Tick.gif"));

    /**
     * The resource ids of different strings.
     */
    private static final int RES_NOT_DEFINED = 5;
    private static final int RES_NOT_TESTED = 6;
    private static final int RES_PRESENT = 7;
    private static final int RES_STORED = 8;
    private static final int RES_PRESENT_STORED = 9;
    private static final int RES_NO_ERROR = 12;
    private static final int RES_STATUS_ERROR = 13;

    /**
     * Indexed by getDtcStatusId and kept parallel to DTC_STATUS_ICONS. The last slot pairs the
     * no-error text with the not-present icon, so reordering either array mismatches tooltip and
     * icon.
     */
    private static final String[] DTC_STATUS_ICON_TOOLTIPS = new String[] { Res.get(CLSID, RES_NOT_DEFINED), Res.get(CLSID, RES_NOT_TESTED), Res.get(CLSID, RES_PRESENT),
            Res.get(CLSID, RES_STORED), Res.get(CLSID, RES_PRESENT_STORED), Res.get(CLSID, RES_NO_ERROR) };

    private static final int ICON_MIL_TOOLTIP_ID = 10;
    private static final int ICON_EVENT_TOOLTIP_ID = 11;

    private static final int ICON_TIPS_DOCS_TOOLTIP_ID = 14;

    /**
     * Six entries, in the same order as DTC_STATUS_ICON_TOOLTIPS and DTC_STATUS_SELECTED_ICONS; a
     * status id of 6 or more throws ArrayIndexOutOfBoundsException.
     */
    private static final ImageIcon[] DTC_STATUS_ICONS = new ImageIcon[] { ICON_NOT_DEFINED, ICON_NOT_TESTED, ICON_PRESENT, ICON_STORED, ICON_PRESENT_STORED, ICON_NOT_PRESENT };

    private static final ImageIcon[] DTC_STATUS_SELECTED_ICONS = new ImageIcon[] { ICON_NOT_DEFINED_SELECTED, ICON_NOT_TESTED_SELECTED, ICON_PRESENT_SELECTED,
            ICON_STORED_SELECTED, ICON_PRESENT_STORED_SELECTED, ICON_NOT_PRESENT_SELECTED };

    /**
     * Indexed by getDtcCombinedStatusId. The order differs from the single-status arrays: present,
     * stored, event, not tested, warning, not defined.
     */
    private static final ImageIcon[] DTC_COMBINED_STATUS_ICONS = new ImageIcon[] { ICON_PRESENT, ICON_STORED, ICON_EVENT, ICON_NOT_TESTED, ICON_WARNING, ICON_NOT_DEFINED };

    /**
     * The warning entry has no selected variant, so the same icon appears in both states.
     */
    private static final ImageIcon[] DTC_COMBINED_STATUS_SELECTED_ICONS = new ImageIcon[] { ICON_PRESENT_SELECTED, ICON_STORED_SELECTED, ICON_EVENT_SELECTED,
            ICON_NOT_TESTED_SELECTED, ICON_WARNING, ICON_NOT_DEFINED_SELECTED };

    /**
     * Must stay parallel to the combined icon arrays; index 4 pairs the warning icon with the
     * status-error text.
     */
    private static final String[] DTC_COMBINED_STATUS_ICON_TOOLTIPS = new String[] { Res.get(CLSID, RES_PRESENT), Res.get(CLSID, RES_STORED), Res.get(CLSID, ICON_EVENT_TOOLTIP_ID),
            Res.get(CLSID, RES_NOT_TESTED), Res.get(CLSID, RES_STATUS_ERROR), Res.get(CLSID, RES_NOT_DEFINED) };

    private static final String TIPSDOC_ICON_KEY = "dtctool.dtctips.status.icon";
    private static final String TIPSDOC_DTC_ICON_KEY = "dtctool.dtctips.status.dtcicon";

    /**
     * Events get their own tooltip even when the icon falls back to a status icon, e.g. for an
     * undefined or unlogged event.
     */
    private static String getDtcResultStatusIconTooltip(DtcResultStatus status) {
        // first check if the dtc result is from a event
        if (status.isEvent()) {
            return Res.get(CLSID, ICON_EVENT_TOOLTIP_ID);
        } else {
            return DtcStatusGuiUtilities.DTC_STATUS_ICON_TOOLTIPS[DtcStatusGuiUtilities.getDtcStatusId(status)];
        }

    }

    public static final String getDtcCombinedStatusIconTooltip(DtcResultStatus combinedStatus) {
        return DtcStatusGuiUtilities.DTC_COMBINED_STATUS_ICON_TOOLTIPS[DtcStatusGuiUtilities.getDtcCombinedStatusId(combinedStatus)];
    }

    /**
     * Returns the event icon only for a defined, logged event; every other status is looked up by
     * its status id.
     */
    public static final ImageIcon getDtcResultStatusIcon(DtcResultStatus status, boolean selected) {
        ImageIcon result;
        ImageIcon[] toUseArray;
        if (selected) {
            result = ICON_EVENT_SELECTED;
            toUseArray = DTC_STATUS_SELECTED_ICONS;
        } else {
            result = ICON_EVENT;
            toUseArray = DTC_STATUS_ICONS;
        }

        // the event icon is used for defined, logged events
        if (status.isEvent() && !status.isUndefined() && status.isLogged()) {
            return result;
        } else {
            return toUseArray[getDtcStatusId(status)];
        }
    }

    /**
     * @Description: Helper method that selects the appropriate Combined Icon.
     *
     * @param status
     *            the {@link DtcResultStatus}
     * @param selected
     *            a boolean flag - true if the icon should have a selected color.
     *
     * @return the combined status icon
     */
    public static final ImageIcon getDtcCombinedStatusIcon(DtcResultStatus status, boolean selected) {
        ImageIcon result;

        if (selected) {
            result = DTC_COMBINED_STATUS_SELECTED_ICONS[getDtcCombinedStatusId(status)];
        } else {
            result = DTC_COMBINED_STATUS_ICONS[getDtcCombinedStatusId(status)];
        }
        return result;
    }

    /**
     * @Description: Helper method that creates a label with the appropriate DTC Status icon or Event icon and its tooltip.
     *
     * @param status
     *            the {@link DtcResultStatus}
     * @param selected
     *            a boolean flag - true if the icon should have a selected color.
     *
     * @return the status icon as label
     */
    public static final BrowserLabel getDtcResultStatusLabel(DtcResultStatus status, boolean selected) {
        BrowserLabel result = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
        result.setIcon(getDtcResultStatusIcon(status, selected));
        result.setToolTipText(getDtcResultStatusIconTooltip(status));
        return result;
    }

    /**
     * @Description: Helper method that selects the appropriate Combined DTC Status icon as JLabel.
     *
     * @param combinedStatus
     *            the {@link DtcResultStatus} that is combined from the ECU of the DTC Tool
     * @param selected
     *            a boolean flag - true if the label should have a selected color.
     *
     * @return the combined status icon as JLabel
     */
    public static final BrowserLabel getCombinedDtcResultStatusLabel(DtcResultStatus combinedStatus, boolean selected) {
        BrowserLabel result = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
        ImageIcon icon = getDtcCombinedStatusIcon(combinedStatus, selected);
        result.setIcon(icon);

        result.setToolTipText(getDtcCombinedStatusIconTooltip(combinedStatus));
        // The accessible name comes from the logging text, so screen readers and logs report the
        // status the same way.
        result.getAccessibleContext().setAccessibleName(getDtcStatusForLogging(combinedStatus));
        return result;
    }

    /**
     * @Description: Helper method that creates a label with the warning icon.
     *
     * @return the label with the warning icon
     */
    public static final BrowserLabel getPlainIconPanelForWarning() {
        BrowserLabel result = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
        result.setIcon(ICON_WARNING);
        result.setToolTipText(Res.get(CLSID, RES_STATUS_ERROR));
        // Fixed English accessible name, not localized through Res.
        result.getAccessibleContext().setAccessibleName("warning");
        return result;
    }

    /**
     * @Description: Helper method that creates a label with the tick icon.
     *
     * @return the label with the tick icon
     */
    public static final BrowserLabel getPlainIconPanelForTick() {
        BrowserLabel result = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
        result.setIcon(ICON_TICK);
        result.setToolTipText(Res.get(CLSID, RES_NO_ERROR));
        result.getAccessibleContext().setAccessibleName("tick");
        return result;
    }

    private static BrowserLabel getMilLabel() {
        BrowserLabel milLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
        milLabel.setIcon(ICON_MIL);
        milLabel.setToolTipText(Res.get(CLSID, ICON_MIL_TOOLTIP_ID));
        return milLabel;
    }

    /**
     * Returns null when the MIL flag is not set; callers must check for it.
     */
    public static final BrowserLabel getMilLabel(DtcResultStatus status) {
        if (status.isMIL()) {
            return getMilLabel();
        }

        return null;
    }

    /**
     * Returns null when no tips document exists; the label also has no icon if the provider
     * returns no image.
     */
    public static final BrowserLabel getTipsDocLabel(DtcResultStatus status, boolean forDtcRow) {
        if (status.isHasDtcTipsDocument()) {
            BrowserLabel label = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();

            // icon height follows the standard font size
            Image reqImage = XentryIconsProvider.getInstance().getScaledImage(forDtcRow ? TIPSDOC_DTC_ICON_KEY
					: TIPSDOC_ICON_KEY, -1, SwingDeliveryUI.getStandardFont().getSize() + 2);
            label.setIcon(reqImage != null ? new ImageIcon(reqImage) : null);
            label.setToolTipText(Res.get(CLSID, ICON_TIPS_DOCS_TOOLTIP_ID));
            return label;
        }

        return null;
    }

    /**
     * @Description: Helper method that creates a JPanel that contains a DTC Status icon and eventually a MIL icon.
     *
     * @param status
     *            the {@link DtcResultStatus}
     * @param oddRow
     *            boolean flag
     * @param selected
     *            a boolean flag - true if the icon should have a selected color.
     *
     * @return the status icon panel with the row background color.
     */
    public static final JPanel getDtcResultStatusPanel(DtcResultStatus status, boolean oddRow, boolean selected) {
        // create the basic panel with right background
        JPanel statusPanel = createEmptyDtcStatusResultPanel(oddRow, selected);
        // add mil label and dtc status
        if (status.isMIL()) {
            statusPanel.add(getMilLabel());
        }
        statusPanel.add(getDtcResultStatusLabel(status, selected));

        return statusPanel;
    }

    /**
     * @Description: Helper method that creates the plain combined icon panel.
     *
     * @param status
     *            the {@link DtcResultStatus} that is combined from the ECU of the DTC Tool
     * @param oddRow
     *            boolean flag
     * @param selected
     *            a boolean flag - true if the icon should have a selected color.
     *
     * @return the status icon panel with the row background color.
     */
    public static final JPanel getDtcCombinedStatusPanel(DtcResultStatus status, boolean oddRow, boolean selected) {
        // create the basic panel with right background
        JPanel statusPanel = createEmptyDtcStatusResultPanel(oddRow, selected);
        statusPanel.add(getCombinedDtcResultStatusLabel(status, selected));

        return statusPanel;
    }

    private static JPanel createEmptyDtcStatusResultPanel(boolean oddRow, boolean selected) {
        // One row with as many columns as labels added, so a MIL icon and the status icon sit side
        // by side.
        JPanel statusPanel = new JPanel(new GridLayout(1, 0, 0, 0));

        // Selection takes precedence over the odd and even row colouring.
        if (selected) {
            statusPanel.setBackground(SwingDeliveryUI.getSelectedTextBackgroundColor());
        } else if (oddRow) {
            statusPanel.setBackground(SwingDeliveryUI.getOddRowBackground());
        } else {
            statusPanel.setBackground(SwingDeliveryUI.getEvenRowBackground());
        }

        return statusPanel;
    }

    public static final ImageIcon getNotTestedIcon() {
        return ICON_NOT_TESTED;
    }
}
