/*
 * Collapsible panel whose title row shows an icon and a text for the state of the tips-document
 * check on a short test result. updateStatuBar picks the result for the given mode. When that
 * result's state is NONE, it marks the result PROCESSING and queues TipsTopicDocumentService
 * processing through WorkUtilities.runLater. The service reports back through DtcTipsListener,
 * which calls the presenter's updateAfterDtcSeach on the Swing event thread. The panel starts
 * hidden. updateStatus shows it with a processing or error text and hides it once the check is
 * done.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.dtctips.TipsTopicDocumentService;
import com.pelrelix.ds.gradex.dtctips.TipsTopicDocumentServiceListener;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel with title bar.
 *
 */
public class ShorttestTipsTopicComponent extends PlusMinusButtonPanel {
    /**
     * These values are passed to Res.get to look up the processing and error status texts.
     */
    private static final int CLSID = 7603;
    private static final int RES_STATUS_PROCESSING = 1;
    private static final int RES_STATUS_ERROR = 2;

    private static final String TIPSDOC_PROCESSING_ICON_KEY = "dtctool.dtctips.status.calculating";
    private static final String TIPSDOC_ERROR_ICON_KEY = "dtctool.dtctips.status.error";

    private BrowserLabelInDia titleLabel;
    private JLabel titleIcon;

    private ShortTestTool shorttest;

    public ShorttestTipsTopicComponent(ShortTestTool atom) {
        // Left-aligned flow with no horizontal gap and a 1 pixel vertical gap; it is built here so
        // the private constructor can both pass it to super and fill it with the icon and label.
        this(atom, new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1)));
    }

    private ShorttestTipsTopicComponent(ShortTestTool atom, JPanel titlePanel) {
        super(titlePanel, new JPanel(), SwingDeliveryUIIndia.getTipsDocumentPanelBgColor());
        shorttest = atom;
        titleLabel = new BrowserLabelInDia("", SwingConstants.LEFT);
        titleIcon = new JLabel();
        titleIcon.setHorizontalAlignment(SwingConstants.LEFT);
        titlePanel.add(titleIcon);
        titlePanel.add(titleLabel);

        // The panel stays hidden, with expand and collapse disabled, until updateStatus makes it
        // visible.
        setVisible(false);
        enablePlusMinusAction(false);
    }

    public void updateStatuBar(int mode, ShortTestToolSwingPresenter3 shortTestToolSwingPresenter3) {
        ShortTestToolResult result;
        // Mode 3 uses the entry result, mode 6 the prediag result, and every other mode the
        // regular result.
        switch (mode) {
        case 3:
            result = shorttest.getEntryShortTestToolResult();
            break;
        case 6:
            result = shorttest.getPrediagShortTestToolResult();
            break;
        default:
            result = shorttest.getShortTestToolResult();
            break;
        }
        switch (result.getTipsStatusCheckResults()) {
        case NONE:
            // start the check and show the processing status
            result.setTipsStatusCheckResults(ShortTestToolResult.TipsDocumentsCheckResults.PROCESSING);
            WorkUtilities.runLater(() -> {
                TipsTopicDocumentService tipsDocumentService = shorttest.getSession()
                        .getService(TipsTopicDocumentService.class);

                tipsDocumentService.processShorttestResult(result,
                        new DtcTipsListener(shortTestToolSwingPresenter3));
            });
        // NONE has no break and falls through here, so the processing status is shown at once
        // after the check is started.
        case PROCESSING:
            updateStatus(TIPSDOC_PROCESSING_ICON_KEY, Res.get(CLSID, RES_STATUS_PROCESSING), true);
            break;
        case CHECKED:
            // A null key leaves the previous icon in place, because updateStatus only replaces the
            // icon when a key is given; the panel is hidden anyway.
            updateStatus(null, "", false);
            break;
        case ERROR:
            updateStatus(TIPSDOC_ERROR_ICON_KEY, Res.get(CLSID, RES_STATUS_ERROR), true);
            break;
        default:
        }
    }

    protected void updateStatus(String iconKey, String message, boolean visibility) {
        // Queued to the event dispatch thread so that the icon, text and visibility change there
        // whichever thread calls this.
        SwingUtilities.invokeLater(() -> {
            if (iconKey != null) {
                titleIcon.setIcon(getIcon(iconKey));
            }
            titleLabel.setText(message);
            setVisible(visibility);
        });
    }

    private ImageIcon getIcon(String iconKey) {
        Image image = XentryIconsProvider.getInstance().getImage(iconKey);
        // Width -1 makes getScaledInstance keep the aspect ratio while matching the row height; a
        // missing image gives a null icon.
        return image != null
                ? new ImageIcon(image.getScaledInstance(-1, SwingDeliveryUI.getRowHeight(), Image.SCALE_SMOOTH)) : null;
    }

    private class DtcTipsListener implements TipsTopicDocumentServiceListener {

        private ShortTestToolSwingPresenter3 shortTestToolSwingPresenter3;

        private DtcTipsListener(ShortTestToolSwingPresenter3 shortTestToolSwingPresenter3) {
            this.shortTestToolSwingPresenter3 = shortTestToolSwingPresenter3;
        }

        @Override
        public void notifyShorttestProcessed(boolean success) {
            // The service's callback is moved onto the event dispatch thread before the presenter
            // is updated.
            SwingUtilities.invokeLater(() -> shortTestToolSwingPresenter3.updateAfterDtcSeach(success));
        }
    }
}
