/*
 * Shows the customer complaint service's availability in a status bar as a row of icons plus a
 * text label. setObject must be called first, because getContent and dispose both reach the
 * service through the stored bean. getContent registers the service listener, builds the panels
 * and paints the current state once. Each later state change is posted to the event dispatch
 * thread and repaints both icons and text through updateConponent. dispose unregisters that same
 * listener instance.
 */
package com.pelrelix.ds.gradex.customercomplaint;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintServiceListener;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Presents the CustomerComplaint availability as a Swing component.
 *
 */
public class CustomerComplaintStatusBarSwingComponentPresenter extends AbstractSwingComponentPresenter implements Disposable {

    /**
     * Message indices looked up under CLSID through Res.get; the chosen one becomes the status
     * label text.
     */
    private static final int CLSID = 6718;
    private static final int RES_NO_CUSTOMER_COMPLAINT = 1;
    private static final int RES_LOADING_CUSTOMER_COMPLAINT = 2;
    private static final int RES_AVAILABLE = 3;
    private static final int RES_ERROR = 4;

    private static final String ICON_KEY_ERROR = "customercomplaint.statusbar.error";
    private static final String ICON_KEY_NOT_AVAILABLE = "customercomplaint.statusbar.notavailable";
    private static final String ICON_KEY_LOADING = "customercomplaint.statusbar.loading";
    private static final String ICON_KEY_AVAILABLE = "customercomplaint.statusbar.available";

    private static final Color COMPLAINT_BG_COLOR = SwingDeliveryUIIndia.getCustomerComplaintTitleBgColor();
    private static final Dimension STATUS_BAR_SIZE = new Dimension(0, SwingDeliveryUIIndia.getXdStatusBarHeight());

    private CustomerComplaintStatusBar statusBarBean;
    /**
     * Kept as a field so dispose can remove the exact instance that getContent added.
     */
    private CustomerComplaintServiceListener serviceListener = new CustomerComplaintServiceListener() {

        @Override
        public void serviceStateChanged(int newState) {
            // The UI update has to be done in the event dispatch thread.
            SwingUtilities.invokeLater(() -> updateConponent(newState));
        }
    };
    private JPanel iconsPanel;
    private BrowserLabelInDia statusLabel;

    /**
     * The cast fails with a ClassCastException for any other model type; getComplaintService and
     * the click handler depend on this value.
     */
    public void setObject(Object modelComponent) {
        statusBarBean = (CustomerComplaintStatusBar) modelComponent;
    }

    public JComponent getContent(TacticModel model) {
        final CustomerComplaintService service = this.getComplaintService();
        service.addServiceListener(serviceListener);
        this.iconsPanel = new JPanel();
        this.iconsPanel.setLayout(new BoxLayout(iconsPanel, BoxLayout.X_AXIS));
        this.iconsPanel.setOpaque(false);
        this.iconsPanel.add(Box.createRigidArea(STATUS_BAR_SIZE));
        this.statusLabel = new BrowserLabelInDia();
        // The width of 0 is only a preferred size; BorderLayout.CENTER stretches the label across
        // the remaining width, so this mainly fixes its height.
        statusLabel.setPreferredSize(STATUS_BAR_SIZE);

        // configure Panels
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(COMPLAINT_BG_COLOR);
        panel.add(this.iconsPanel, BorderLayout.WEST);
        panel.add(statusLabel, BorderLayout.CENTER);

        final JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.setOpaque(false);
        content.add(panel, BorderLayout.CENTER);
        // Initialize component status
        this.updateConponent(service.getAvailabilityState());

        // Open customer complaints on click
        content.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent ev) {
                // A click anywhere on the outer content panel forwards navigation to the bean.
                statusBarBean.fireNavigateTo();
            }
        });

        return content;
    }

    @Override
    public void dispose() {
        // The service is looked up again through the bean, so statusBarBean must still be set when
        // this runs.
        this.getComplaintService().removeServiceListener(this.serviceListener);
    }

    /**
     * Recreates the displayed component representation on data update. Icon and text will be set corresponding to the current
     * state.
     * 
     * @param state
     *            current state identification (bit flags: 4 error, 2 loading, 1 available, 0 not available)
     */
    private void updateConponent(int state) {
        // Clears the previous icons so a state change replaces them instead of adding to them.
        this.iconsPanel.removeAll();

        // Each flag is tested on its own, so several icons can show together, while later checks
        // overwrite the text. For example, state 6 (4+2) shows the error and loading icons with
        // the loading text, and state 7 ends with the available text.
        if ((state & 4) == 4) {
            addIcon(ICON_KEY_ERROR);
            statusLabel.setText(Res.get(CLSID, RES_ERROR));
        }
        if ((state & 2) == 2) {
            addIcon(ICON_KEY_LOADING);
            statusLabel.setText(Res.get(CLSID, RES_LOADING_CUSTOMER_COMPLAINT));
        }
        if ((state & 1) == 1) {
            addIcon(ICON_KEY_AVAILABLE);
            statusLabel.setText(Res.get(CLSID, RES_AVAILABLE));
        }
        // Only an exact 0 shows the not-available icon. A value with none of the bits 1, 2 or 4
        // set but nonzero, such as 8, leaves no icon and keeps the previous text.
        if (state == 0) {
            addIcon(ICON_KEY_NOT_AVAILABLE);
            statusLabel.setText(Res.get(CLSID, RES_NO_CUSTOMER_COMPLAINT));
        }
        // Needed after removeAll and add so the layout picks up the new set of labels.
        this.iconsPanel.revalidate();
    }

    private void addIcon(String iconKey) {
        final Image img = XentryIconsProvider.getInstance().getImage(iconKey);
        // If no image is found for the key, no icon label is added, but the text is still updated
        // by the caller.
        if (img != null) {
            final JLabel label = new JLabel(new ImageIcon(img));
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            this.iconsPanel.add(label);
        }
    }

    private CustomerComplaintService getComplaintService() {
        return (CustomerComplaintService) this.statusBarBean.getSession().getService(CustomerComplaintService.class);
    }
}
