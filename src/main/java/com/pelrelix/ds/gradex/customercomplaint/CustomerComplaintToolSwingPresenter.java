/*
 * Shows the customer complaints held by the tool model and lets the user add, delete or refine
 * one, or open the function of the selected complaint. It switches between an overview screen and
 * an insertion screen, and each switch replaces the content with a freshly built control pane.
 * present() reads the model first and then builds the overview on the Swing event thread. A
 * complaint panel reports a selection through setSelectedComplaintPanel, which enables OK, refine
 * and delete for that complaint, and OK then navigates to its function URL through a background
 * runner. The three button actions are created on first request and the same instances are reused
 * on every rebuilt overview.
 */
package com.pelrelix.ds.gradex.customercomplaint;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserAutoScrollPaneInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * This class provides the implementation of customer symptom tool as Swing based
 * framework.
 * 
 */
public class CustomerComplaintToolSwingPresenter extends PresenterSupport
        implements PresenterControlListener
{
    /**
     * The default Image size in pixels in x and y direction which will be used as default size if nothing else is configured.
     */
    protected static final int DEFAULT_ICON_SIZE = 35;

    /**
     * The constant defining the position of the add button within the buttons.
     */
    protected static final Integer ADD_BUTTON_POSITION = 4;

    /**
     * Resource class id passed with each RES_ index to Res.get to look up the button texts and the
     * delete dialog strings.
     */
    private static final int CLSID = 6716;

    private static final int RES_NEW_COMPLAIN_BUTTON = 0;

    private static final int RES_DELETE_COMPLAIN_BUTTON = 1;

    private static final int RES_DELETE_DIALOG_TITLE = 2;

    private static final int RES_DELETE_DIALOG_MESSAGE = 3;

    private static final int RES_REFINE_COMPLAINT_BUTTON = 4;

    private static ApplicationLogger logger = ApplicationLogger.getLogger(CustomerComplaintToolSwingPresenter.class);

    // Title used when no screen title is available
    private static final String NO_AUTHORED_TEXT = "";

    /**
     * Ten pixel margin on every side of the overview content.
     */
    private static final EmptyBorder CONTENT_MARGIN = new EmptyBorder(10, 10, 10, 10);

    /**
     * Only a ten pixel bottom gap, separating the screen title from the complaint list.
     */
    private static final EmptyBorder SCREEN_TITLE_BORDER = new EmptyBorder(0, 0, 10, 0);

    /**
     * The Constant defining the position of the delete button within the buttons after the add button.
     */
    private static final Integer DELETE_BUTTON_POSITION = 5;

    /**
     * The Constant defining the position of the refine button within the buttons after the add and delete button.
     */
    private static final Integer REFINE_BUTTON_POSITION = 6;

    /**
     * Key for the icon of the action adding a new symptom. Do not change the key.
     */
    private static final String ADD_ACTION_ICON_KEY = "customerComplaint.addButton";

    /**
     * Key for the DeleteAction of a symptom. Do not change the key.
     */
    private static final String DELETE_ACTION_ICON_KEY = "customerComplaint.deleteButton";

    /**
     * Key for the Refine Action of a symptom. Do not change the key.
     */
    private static final String REFINE_ACTION_ICON_KEY = "customerComplaint.refineButton";

    /**
     * Set in init by casting getModel(); every later GUI method assumes it is already set.
     */
    private CustomerComplaintTool customerComplaintTool;

    /**
     * Control pane of the screen currently shown; replaced on every screen switch, and the OK,
     * back, delete and refine state is kept on the current instance.
     */
    private BrowserPresenterControlPane controlPane;

    private JPanel contentPanel;

    private SwingPresentation symptomPresentation;

    /**
     * Set by complaint panels through setSelectedComplaintPanel and reset to null on each overview
     * rebuild, so OK without a fresh selection does nothing.
     */
    private CustomerComplaintPanel selectedComplaintPanel;

    private SimpleAction newComplaintAction;

    private SimpleAction deleteAction;

    private SimpleAction refineAction;

    /**
     * Inverse of the model's hideControlButtons flag, read once in init; it decides OK visibility
     * and the actionVisibility value each action stores when first created.
     */
    private boolean controlButtonsVisible;

    /**
     * {@inheritDoc}
     */
    protected void present() throws ApplicationException
    {
        // Must run before the GUI and the actions are built, since both read customerComplaintTool
        // and controlButtonsVisible.
        init();
        // the GUI is built in the UI thread
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Null means no complaint is expanded on the first overview.
                initGui(null);
            }
        });
    }

    private void init()
    {
        customerComplaintTool = (CustomerComplaintTool) getModel();
        controlButtonsVisible = !customerComplaintTool.hideControlButtons(); // positive logic is more
                                                                             // comfortable within code
    }

    /**
     * Initializes the GUI.
     */
    private void initGui(CustomerComplaint complaint)
    {
        // The previous complaint panels are discarded, so the selection is dropped to keep delete,
        // refine and OK from acting on a stale complaint.
        selectedComplaintPanel = null;
        removeContent();
        // Building an overview pane also disables delete and refine again until a new selection is
        // made.
        controlPane = createControlPane(true);

        MessageModel titleMsgModel = customerComplaintTool.getScreenTitleAsMessageModel();
        // Falls back to the empty title when the tool supplies no title message model.
        String title = titleMsgModel != null ? titleMsgModel.getLocalisedString() : NO_AUTHORED_TEXT;
        contentPanel = createContentPanel(title, complaint);

        controlPane.add(contentPanel);
        addContent(controlPane);
    }

    /**
     * @param title the screen title
     * @param preselectedComplaint the complaint to be shown expanded, may be null
     * @return a JPanel containing the content
     */
    private JPanel createContentPanel(String title, final CustomerComplaint preselectedComplaint)
    {
        BrowserLabelInDia screenTitle = new BrowserLabelInDia(CustomerComplaintPanel.wrapIntoHtml(title, false));
        screenTitle.setBorder(SCREEN_TITLE_BORDER);
        JPanel overviewPanel = new JPanel(new BorderLayout());
        overviewPanel.setBackground(Color.WHITE);
        overviewPanel.setBorder(CONTENT_MARGIN);
        overviewPanel.add(screenTitle, BorderLayout.NORTH);

        // Placing the inner panel at NORTH of a BorderLayout keeps the rows at their preferred
        // heights at the top instead of stretching them to fill the scroll viewport.
        JPanel complaintsPanel = new JPanel(new BorderLayout());
        complaintsPanel.setBackground(Color.WHITE);
        JPanel complaintsInnerPanel = new JPanel();
        complaintsPanel.add(complaintsInnerPanel, BorderLayout.NORTH);

        complaintsInnerPanel.setLayout(new GridBagLayout());
        // A single column whose rows stretch horizontally with full weight, so each complaint
        // panel takes the full width.
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;

        // With no complaints, one panel built with a null complaint is shown in row 0 instead of
        // the list.
        if (!customerComplaintTool.getCustomerComplaints().isEmpty())
        {
            for (int i = 0; i < customerComplaintTool.getCustomerComplaints().size(); i++)
            {
                CustomerComplaint cc = customerComplaintTool.getCustomerComplaints().get(i);
                final CustomerComplaintPanel ccPanel = new CustomerComplaintPanel(this, cc);
                doComplaintPreselection(preselectedComplaint, ccPanel);
                // gridy is raised before adding, so complaints fill rows 1 upward, e.g. three
                // complaints take rows 1, 2 and 3 in list order.
                c.gridy++;
                complaintsInnerPanel.add(ccPanel, c);
            }
        }
        else
        {
            CustomerComplaintPanel ccPanel = new CustomerComplaintPanel(this, null);
            complaintsInnerPanel.add(ccPanel, c);
        }

        BrowserAutoScrollPaneInDia scrollPane = new BrowserAutoScrollPaneInDia(complaintsPanel);
        // Horizontal scrolling is turned off, so the list is only ever scrolled vertically.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        overviewPanel.add(scrollPane, BorderLayout.CENTER);
        return overviewPanel;
    }

    /**
     * This method is associated to the preselection of customer complaints given by navigation parameters as the currently selected one (expanded).
     * 
     * @param preselectedComplaint A preselected customer complaint
     * @param ccPanel The customer complaint pane created from the current complaint.
     */
    private void doComplaintPreselection(CustomerComplaint preselectedComplaint, final CustomerComplaintPanel ccPanel)
    {
        // Matching uses equals on the complaint; the expansion is queued on the event thread so it
        // runs after the current build has added the panel to the hierarchy.
        if (preselectedComplaint != null && ccPanel.getCustomerComplaint().equals(preselectedComplaint))
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    ccPanel.setExpanded(true, true, true);
                }
            });
        }
    }

    /**
     * Shows the wizard for inserting a new customer complaint.
     * 
     */
    private void showNewCustomerComplaintWizard()
    {
        // Replaces the overview with the insertion screen; the pane is built with overview false,
        // so its back button returns to the overview.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                removeContent();
                contentPanel = new JPanel(new BorderLayout());
                contentPanel.setBorder(null);

                controlPane = createControlPane(false);

                contentPanel.add(new InsertComplaintPanel(CustomerComplaintToolSwingPresenter.this), BorderLayout.CENTER);

                controlPane.add(contentPanel);
                addContent(controlPane);
                controlPane.setBackEnabled(true);
                // Forces OK hidden on the insertion screen, overriding the visibility
                // createControlPane set from controlButtonsVisible.
                controlPane.setOkVisible(-1);
            }
        });
    }

    /**
     * Shows the wizard for refining the selected customer complaint.
     * 
     */
    private void showCustomerComplaintRefinementWizard()
    {
        // Reads the selection now, before any queued rebuild can reset it; the refine action is
        // enabled only after a selection, so the panel is expected to be non-null here.
        final CustomerComplaint cc = selectedComplaintPanel.getCustomerComplaint();
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                removeContent();
                contentPanel = new JPanel(new BorderLayout());
                contentPanel.setBorder(null);

                controlPane = createControlPane(false);

                contentPanel.add(new InsertComplaintPanel(CustomerComplaintToolSwingPresenter.this, cc), BorderLayout.CENTER);

                controlPane.add(contentPanel);
                addContent(controlPane);
                controlPane.setBackEnabled(true);
                controlPane.setOkVisible(-1);
            }
        });
    }

    /**
     * Shows the overview of the customer complaints.
     * 
     */
    protected void showCustomerComplaintsOverview(final CustomerComplaint complaint)
    {
        // Called with null by the insertion screen's back button; a given complaint is expanded in
        // the rebuilt overview.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                initGui(complaint);
            }
        });
    }

    /**
     * For the overview, the new, delete and refine actions are added in that order, and delete and
     * refine start disabled; otherwise only back is shown and enabled.
     */
    protected BrowserPresenterControlPane createControlPane(boolean overview)
    {
        BrowserPresenterControlPane control = new CustomerComplaintsControlPane(this, overview);
        if (overview)
        {
            // Returns the cached instance after the first call, so the same action objects are
            // added to every new overview pane.
            newComplaintAction = getNewComplaintActionInstance();
            newComplaintAction.setEnabled(true);
            control.add(newComplaintAction);
            control.setOkEnabled(false);
            control.setOkVisible(1);
            // The presenter listens only to overview panes, so okAction is reached only from the
            // overview.
            control.addPresenterControlListener(this);

            deleteAction = getDeleteActionInstance();
            deleteAction.setEnabled(false);
            control.add(deleteAction);

            refineAction = getRefineActionInstance();
            refineAction.setEnabled(false);
            control.add(refineAction);
        }
        else
        {
            control.setBackVisible(1);
            control.setBackEnabled(true);
        }
        // Applied last, this overrides the earlier setOkVisible(1) so OK stays hidden whenever the
        // control buttons are hidden.
        control.setOkVisible(controlButtonsVisible ? 1 : -1);
        return control;
    }

    protected BrowserPresenterControlPane getControlPane()
    {
        return controlPane;
    }

    private void navigateToSymptomFunction()
    {
        // With no selection the OK press is ignored.
        if (selectedComplaintPanel != null)
        {
            final URL functionUrl = selectedComplaintPanel.getCustomerComplaint().getFunctionUrl();
            if (functionUrl != null)
            {
                // The URL is captured as a final local, and navigation is handed to
                // WorkUtilities.runLater instead of being run on the current thread.
                WorkUtilities.runLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        logger.debug("Navigating to the fucntion for selected symptom.");
                        getPresentation().navigate(functionUrl, 0, new NullAbortListener());
                    }
                });
            }
            else
            {
                // OK is enabled only for complaints with a function URL, so this branch is reached
                // only if OK was enabled by other means.
                logger.info("XENTRY.TACTICUI.0013", "No function found for the selected symptom.");
            }

        }

    }

    /**
     * controlPane is used without a null check, so this expects the GUI to have been built; the
     * listener is removed before the superclass disposes.
     */
    @Override
    public void dispose()
    {
        if (symptomPresentation != null)
        {
            symptomPresentation.dispose();
        }
        controlPane.removePresenterControlListener(this);
        super.dispose();
    }

    protected CustomerComplaintTool getCustomerComplaintTool()
    {
        return customerComplaintTool;
    }

    /**
     * Action for adding a new symptom for WorkUnit.
     * 
     */
    private static class NewComplaintAction extends SimpleAction
    {
        /**
         * Owning presenter, used to reach its private screen-switching methods.
         */
        private final CustomerComplaintToolSwingPresenter presenter;

        /**
         * @param presenter the presenter owning this action.
         */
        NewComplaintAction(CustomerComplaintToolSwingPresenter presenter)
        {
            this.presenter = presenter;
            setShortDescription(Res.get(CLSID, RES_NEW_COMPLAIN_BUTTON));
            setName(Res.get(CLSID, RES_NEW_COMPLAIN_BUTTON));

            // The control buttons are always in the opposite state of
            // the hide button state
            putValue("mergeOrder", ADD_BUTTON_POSITION);
            // The visibility is stored once at construction; because the instance is reused, it
            // keeps the value controlButtonsVisible had when the action was first requested.
            putValue("actionVisibility", presenter.controlButtonsVisible);
            putValue("ActionProviderIconKey", ADD_ACTION_ICON_KEY);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            presenter.showNewCustomerComplaintWizard();
        }

    }

    /**
     * Action for deleting a symptom for WorkUnit.
     * 
     */
    private static class DeleteComplaintAction extends SimpleAction
    {
        private final CustomerComplaintToolSwingPresenter presenter;

        /**
         * Icon shown in the delete confirmation dialog, or null when the icon provider has no
         * image for the key.
         */
        private final Icon icon;

        /**
         * @param presenter the presenter owning this action.
         */
        DeleteComplaintAction(CustomerComplaintToolSwingPresenter presenter)
        {
            this.presenter = presenter;
            setShortDescription(Res.get(CLSID, RES_DELETE_COMPLAIN_BUTTON));
            setName(Res.get(CLSID, RES_DELETE_COMPLAIN_BUTTON));
            setEnabled(false);
            putValue("ActionProviderIconKey", DELETE_ACTION_ICON_KEY);
            // The image is looked up once, here, rather than on each delete.
            Image image = XentryIconsProvider.getInstance().getImage(DELETE_ACTION_ICON_KEY);
            icon = image != null ? new ImageIcon(image) : null;

            // The control buttons are always in the opposite state of
            // the hide button state
            putValue("mergeOrder", DELETE_BUTTON_POSITION);
            putValue("actionVisibility", presenter.controlButtonsVisible);

        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Starts at 2 so that a failed service lookup leaves result non-zero and nothing is
            // deleted; only a result of 0 deletes.
            int result = 2;
            try
            {
                UserMessageNotificationService umn = (UserMessageNotificationService) IntegrationFrameManager.getInstance()
                        .getService("UserMessageNotificationService");
                result = umn.generalDialog(Res.get(CLSID, RES_DELETE_DIALOG_TITLE), Res.get(CLSID, RES_DELETE_DIALOG_MESSAGE),
                        3, 2, null, icon);
            }
            catch (ServiceNotFoundException ex)
            {
                logger.error("XENTRY.TACTICUI.0011", "UserMessageNotificationService initialization error.", ex);
            }
            if (result == 0)
            {
                // Removes the selected complaint from the model and then rebuilds the overview
                // with no preselection; delete is enabled only after a selection, so
                // selectedComplaintPanel is expected to be set.
                presenter.getCustomerComplaintTool().removeCustomerComplaint(presenter.selectedComplaintPanel.getCustomerComplaint());
                // Called directly here, unlike the other rebuilds, which are queued through
                // invokeLater.
                presenter.initGui(null);
            }
        }

    }

    /**
     * Action for refining a complaint with WorkUnit.
     * 
     */
    private static class RefineComplaintAction extends SimpleAction
    {
        /**
         * Owning presenter, used to open the refinement wizard.
         */
        private final CustomerComplaintToolSwingPresenter presenter;

        /**
         * @param presenter the presenter owning this action.
         */
        RefineComplaintAction(CustomerComplaintToolSwingPresenter presenter)
        {
            this.presenter = presenter;
            setShortDescription(Res.get(CLSID, RES_REFINE_COMPLAINT_BUTTON));
            setName(Res.get(CLSID, RES_REFINE_COMPLAINT_BUTTON));

            // The control buttons are always in the opposite state of
            // the hide button state
            putValue("mergeOrder", REFINE_BUTTON_POSITION);
            putValue("ActionProviderIconKey", REFINE_ACTION_ICON_KEY);
            // Same one-time visibility capture as the other actions.
            putValue("actionVisibility", presenter.controlButtonsVisible);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            presenter.showCustomerComplaintRefinementWizard();
        }

    }

    protected CustomerComplaintPanel getSelectedComplaintPanel()
    {
        return selectedComplaintPanel;
    }

    /**
     * Called by a complaint panel when it is selected; the argument must be non-null, and the
     * overview pane and actions must already exist. OK follows whether the complaint has a
     * function URL, and refine and delete follow the complaint's own flags.
     */
    protected void setSelectedComplaintPanel(CustomerComplaintPanel selectedComplaintPanel)
    {
        this.selectedComplaintPanel = selectedComplaintPanel;
        CustomerComplaint cc = selectedComplaintPanel.getCustomerComplaint();
        controlPane.setOkEnabled(enableOkForCustomerComplaint(cc));
        refineAction.setEnabled(cc.isRefinable());
        deleteAction.setEnabled(cc.isDeletable());
    }

    /**
     * True exactly when the complaint has a non-null function URL.
     */
    private boolean enableOkForCustomerComplaint(CustomerComplaint cc)
    {
        if (cc.getFunctionUrl() != null)
        {
            return true;
        }
        return false;
    }

    /**
     * OK on the overview opens the selected complaint's function.
     */
    public void okAction(PresenterControlEvent event)
    {
        navigateToSymptomFunction();
    }

    public void notOkAction(PresenterControlEvent event)
    {
        // do nothing

    }

    /**
     * Created on the first call and cached, so delete state set on one pane carries to the next
     * pane that adds it.
     */
    public SimpleAction getDeleteActionInstance()
    {
        if (deleteAction == null)
        {
            deleteAction = new DeleteComplaintAction(this);
        }
        return deleteAction;
    }

    /**
     * Created on the first call and cached for reuse across overview rebuilds.
     */
    public SimpleAction getNewComplaintActionInstance()
    {
        if (newComplaintAction == null)
        {
            newComplaintAction = new NewComplaintAction(this);
        }
        return newComplaintAction;
    }

    /**
     * Created on the first call and cached; setSelectedComplaintPanel enables it on the cached
     * instance.
     */
    public SimpleAction getRefineActionInstance()
    {
        if (refineAction == null)
        {
            refineAction = new RefineComplaintAction(this);
        }
        return refineAction;
    }

    /**
     * Control pane that sends back either to the default handling or to the overview, depending on
     * which screen built it.
     */
    private static class CustomerComplaintsControlPane extends BrowserPresenterControlPaneInDia
    {

        /** Indicates whether we show the overview screen or the insertion screen. */
        private boolean overview;

        /**
         * Owning presenter, used to return to the overview from the insertion screen.
         */
        private CustomerComplaintToolSwingPresenter presenter;

        /**
         * Create a new instance for symptom app.
         */
        CustomerComplaintsControlPane(CustomerComplaintToolSwingPresenter owner, boolean overview)
        {
            super(owner);
            this.overview = overview;
            this.presenter = owner;
        }

        /**
         * On the overview, back keeps the inherited behaviour; on the insertion screen it rebuilds
         * the overview with no complaint expanded.
         */
        @Override
        public void fireBackAction()
        {
            if (overview)
            {
                super.fireBackAction();
            }
            else
            {
                presenter.showCustomerComplaintsOverview(null);
            }
        }
    }
}
