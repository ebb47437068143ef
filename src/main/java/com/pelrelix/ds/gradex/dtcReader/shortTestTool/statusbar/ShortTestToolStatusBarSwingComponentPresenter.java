/*
 * Builds and refreshes a Swing status-bar block that shows one short-test result, of the
 * prediagnosis, initial or current kind, as type and state icons, a title with mileage and time, a
 * fault-count detail line, and optional instructions and BDD panels. setObject stores the bean
 * (and, for prediagnosis, registers a VDS listener). getContent creates every widget field and
 * then calls updateState, so updateState and the methods below it depend on getContent having run.
 * updateState picks the variant, updateShorttestResult derives counts and icon keys, and
 * updateContent writes them into the widgets. For the initial kind, the short test may be
 * auto-started once in the background. dispose undoes the listener registration and the
 * sub-panels.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.ixtatia.xentry.bdd.StatusPanel;
import com.ixtatia.xentry.bdd.instructions.statusbar.InstructionsStatusPanel;
import com.ixtatia.xentry.bdd.statusbar.BddStatusPanel;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.ixtatia.xentry.vds.services.VdsService;
import com.ixtatia.xentry.vds.services.VdsServiceAdapter;
import com.ixtatia.xentry.vds.services.VdsServiceListener;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter;
import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusGuiUtilities;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResultWithStatusBarDetails;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar.ShortTestToolStatusBarBeanInfo.ShorttestResultType;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.statusbar.StatusBar;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ShortTestToolStatusBarSwingComponentPresenter extends AbstractSwingComponentPresenter implements Disposable {

    /**
     * Passed as the first argument of every Res.get call in this class, together with one of the
     * keys below.
     */
    private static final int CLSID = 6731;

    /**
     * Resource keys for Res.get. The first three are also passed as resType to
     * updateShorttestResult, where they supply the opening words of the title.
     */
    private static final int RES_TYPE_PRE = 1;
    private static final int RES_TYPE_INITIAL = 2;
    private static final int RES_TYPE_CURRENT = 3;
    private static final int RES_RESULT_DETAILS = 4;
    private static final int RES_NO_MILEAGE = 5;
    private static final int RES_IS_RUNNING = 6;
    private static final int RES_SHORTTEST_NOT_AVAILABLE = 7;
    private static final int RES_PREDIAG_SHORTTEST_NOT_AVAILABLE = 8;
    private static final int RES_PREDIAG_SHORTTEST_CAN_NOT_BE_READ = 9;

    /**
     * Width 0 and the delivery UI's status bar height; used as the preferred size of the title and
     * detail panels and as a rigid area in the icon panel, so these rows share one height.
     */
    private static final Dimension STATUS_BAR_SIZE = new Dimension(0, SwingDeliveryUIIndia.getXdStatusBarHeight());
    /**
     * Keys looked up in XentryIconsProvider; each is scaled to IMAGE_HEIGHT before use.
     */
    private static final String ICON_KEY_NOFAULTS = "shorttest.statusbar.nofaults";
    private static final String ICON_KEY_WITHEVENTS = "shorttest.statusbar.withevents";
    private static final String ICON_KEY_WITHFAULTS = "shorttest.statusbar.withfaults";
    private static final String ICON_KEY_NOTEXECUTED = "shorttest.statusbar.notexecuted";
    private static final String ICON_KEY_WORKING = "shorttest.statusbar.working";
    private static final String ICON_KEY_PREDIAGNOSIS = "shorttest.statusbar.prediagnosis";
    private static final String ICON_KEY_CURRENTSHORTTEST = "shorttest.statusbar.currentshorttest";
    private static final String ICON_KEY_ENTRYSHORTTEST = "shorttest.statusbar.entryshorttest";

    /**
     * The detail text is wrapped in HTML so the label renders the font elements that
     * renderDetailText inserts.
     */
    private static final String RES_RESULTS_DETAILS_START = "<html>&nbsp;";
    private static final String RES_RESULT_DETAILS_SEPARATOR = ": ";
    private static final String RES_RESULTS_DETAILS_END = "</html>";

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ShortTestToolStatusBarSwingComponentPresenter.class);

    private static final int IMAGE_HEIGHT = 24;
    private static final int EMPTY_BORDER_THICKNESS = 5;

    private static final Border SUB_PANEL_BORDER = BorderFactory.createEmptyBorder(3, 0, 0, 0);

    private static final String DASH = " - ";
    private static final String SPACE = " ";

    /**
     * All widget fields below are assigned only by getContent's create methods and stay null until
     * then.
     */
    private ShortTestToolStatusBar toolbar;
    private JLabel firstStatusIcon;
    private JLabel typeStatusIcon;
    private BrowserLabelInDia statusTextLabel;
    private BrowserLabelInDia statusIconLabel;
    private JPanel detailPanel;
    private BddStatusPanel bddStatusPanel;
    private InstructionsStatusPanel instructionsStatusPanel;
    /**
     * Set by startInitialShorttest so the auto-start runs at most once per presenter, even though
     * updateState can be called many times.
     */
    private boolean initialStarted;
    /**
     * One instance is kept so that dispose removes exactly the listener that setObject added.
     */
    private PrediagnosisCommuncationListener prediagnosisListener = new PrediagnosisCommuncationListener();

    /**
     * Returns null when there is no development environment session; every caller checks for null.
     */
    private VdsService getVdsService() {
        Session session = Base.getDevelopmentEnvironment();
        if (session != null) {
            return session.getService(VdsService.class);
        }
        return null;
    }

    /**
     * The VDS listener is registered only for a prediagnosis bean; presenters of the other kinds
     * never receive VDS callbacks.
     */
    @Override
    public void setObject(Object bean) {
        this.toolbar = (ShortTestToolStatusBar) bean;
        VdsService vds = getVdsService();
        if (vds != null && toolbar != null &&
                ShorttestResultType.isPrediagnosis(toolbar.getResultType())) {
            vds.addVdsServiceListener(prediagnosisListener);
        }
    }

    /**
     * Initial is tested first, then prediagnosis; any other result type is rendered as the current
     * short test.
     */
    @Override
    public void updateState() {
        if (ShorttestResultType.isInitial(toolbar.getResultType())) {
            updateInitialShorttest();
        } else if (ShorttestResultType.isPrediagnosis(toolbar.getResultType())) {
            updatePrediagnosisShorttest();
        } else {
            updateCurrentShorttest();
        }
    }

    /**
     * The result is rendered first (usually as "not executed"); if the test then auto-starts,
     * startInitialShorttest overwrites the icon, the title and the detail panel with the running
     * state.
     */
    private void updateInitialShorttest() {
        updateShorttestResult(ICON_KEY_ENTRYSHORTTEST, RES_TYPE_INITIAL);

        if (canAutoStartShorttest()) {
            startInitialShorttest();
        }
    }

    private void updateCurrentShorttest() {
        updateShorttestResult(ICON_KEY_CURRENTSHORTTEST, RES_TYPE_CURRENT);
    }

    private void updatePrediagnosisShorttest() {
        updateShorttestResult(ICON_KEY_PREDIAGNOSIS, RES_TYPE_PRE);
    }

    private String createNoResultTitlePart() {
        if (ShorttestResultType.isPrediagnosis(toolbar.getResultType())) {
            return getPrediagnosisErrorMessage();
        }
        return Res.get(CLSID, RES_SHORTTEST_NOT_AVAILABLE);
    }

    /**
     * Starts from the generic "not available" text. Only ERROR and COMMUNICATION_ERROR replace it
     * with a prediagnosis-specific text; every other status keeps the generic one.
     */
    private String getPrediagnosisErrorMessage() {
        String message = Res.get(CLSID, RES_SHORTTEST_NOT_AVAILABLE);
        ShortTestToolResult prediagnosisResult = toolbar.getShorttestResult();
        if (prediagnosisResult.getStatus() == ShortTestToolResult.Status.ERROR) {
            message = Res.get(CLSID, RES_PREDIAG_SHORTTEST_NOT_AVAILABLE);
        } else if (prediagnosisResult.getStatus() == ShortTestToolResult.Status.COMMUNICATION_ERROR){
            message = Res.get(CLSID, RES_PREDIAG_SHORTTEST_CAN_NOT_BE_READ);
        }
        return message;
    }

    /**
     * With no available result, the detail panel and both sub-panels are hidden, and the title is
     * the type text plus a no-result reason. Otherwise the icon comes from the counts:
     * present+stored > 0 gives the fault icon, else events > 0 gives the event icon, else the
     * no-fault icon. Example: counts {3,2,0,0,2} gives the event icon.
     */
    private void updateShorttestResult(String typeIconKey, int resType) {
        String iconFisrtStatusKey;
        String detailText = null;
        DtcResultStatus fullCombined = null;
        StringBuilder title = new StringBuilder(Res.get(CLSID, resType));
        boolean showBddStatus;
        ShortTestToolResult result = toolbar.getShorttestResult();
        if (!result.isAvailable()) {
            iconFisrtStatusKey = ICON_KEY_NOTEXECUTED;
            detailPanel.setVisible(false);
            showBddStatus = false;
            title.append(SPACE).append(createNoResultTitlePart());
        } else {
            detailPanel.setVisible(true);
            showBddStatus = true;
            fullCombined = new DtcResultStatus();
            int[] counts = countForDetails(result, fullCombined);
            if ((counts[2] + counts[3]) > 0) {
                iconFisrtStatusKey = ICON_KEY_WITHFAULTS;
            } else if (counts[4] > 0) {
                iconFisrtStatusKey = ICON_KEY_WITHEVENTS;
            } else {
                iconFisrtStatusKey = ICON_KEY_NOFAULTS;
            }
            detailText = renderDetailText(counts);
            // Gives a title such as "<type text> - <mileage> - <date time>", using the user's date
            // format when the settings service is available.
            title.append(DASH).append(renderMileage(result)).append(DASH).
                append(getDateTimeFormat().format(result.getTime()));
        }
        updateContent(title.toString(), detailText, fullCombined, typeIconKey, iconFisrtStatusKey);
        // The sub-panels appear only when the toolbar asks for them and a result is available.
        bddStatusPanel.getContent().setVisible(toolbar.displayBddStatus() && showBddStatus);
        instructionsStatusPanel.getContent().setVisible(toolbar.displayInstructionsStatus() && showBddStatus);
    }

    /**
     * The combined-status icon is cleared first, so a call without fullCombined (no result) leaves
     * no stale icon. A missing type or state icon falls back to the system file icon and logs a
     * warning.
     */
    private void updateContent(String title, String detailText, DtcResultStatus fullCombined,
            String typeIconKey, String iconFisrtStatusKey) {
        statusIconLabel.setIcon(null);

        Image img = XentryIconsProvider.getInstance().getScaledImage(typeIconKey, -1, IMAGE_HEIGHT);
        if (img != null) {
            typeStatusIcon.setIcon(new ImageIcon(img));
        } else {
            typeStatusIcon.setIcon(UIManager.getIcon("FileView.fileIcon"));
            LOGGER.warn("XENTRY.SHORTTESTUI.0103", "Unable to load icon from iconsMap, default system icon will be used.");
        }

        img = XentryIconsProvider.getInstance().getScaledImage(iconFisrtStatusKey, -1, IMAGE_HEIGHT);
        if (img != null) {
            firstStatusIcon.setIcon(new ImageIcon(img));
        } else {
            firstStatusIcon.setIcon(UIManager.getIcon("FileView.fileIcon"));
            LOGGER.warn("XENTRY.SHORTTESTUI.0104", "Unable to load icon from iconsMap, default system icon will be used.");
        }

        // The detail panel is rebuilt on every call, which also removes a running
        // StatusBarShorttestListener placed there by startInitialShorttest.
        detailPanel.removeAll();
        if (detailText != null) {
            detailPanel.add(new BrowserLabelInDia(detailText), BorderLayout.WEST);
        }

        statusTextLabel.setText(title);

        if (fullCombined != null) {
            Icon icon;
            // A merged status of 0 shows the plain tick icon; any other value shows the combined
            // DTC status icon.
            if (fullCombined.getStatusAsShort() == (short)0) {
                icon = DtcStatusGuiUtilities.getPlainIconPanelForTick().getIcon();
            } else {
                icon = DtcStatusGuiUtilities.getDtcCombinedStatusIcon(fullCombined, false);
            }
            statusIconLabel.setIcon(icon);
        }
    }

    /**
     * Builds a MessageFormat pattern and then formats it with all five counts: the appended parts
     * use {2}, {3} and {4}, and the resource text may use any index. Example: counts {4,5,2,1,2}
     * appends ": F-2 / f-1 / i-2". When counts[1] is 0, only the resource text is kept.
     */
    private String renderDetailText(int[] counts) {
        StringBuilder sb = new StringBuilder(RES_RESULTS_DETAILS_START);
        sb.append(Res.get(CLSID, RES_RESULT_DETAILS));
        if (counts[1] > 0) {
            sb.append(RES_RESULT_DETAILS_SEPARATOR);
            // The font element is itself a pattern whose {0} is replaced by the letter, so each
            // letter gets the filter-button font and color.
            String fFFont = SwingDeliveryUIIndia.getHtmlFontElement(SwingDeliveryUIIndia.getShorttestFilterFailButtonFontColor(),
                    SwingDeliveryUIIndia.getShorttestFilterFailButtonFont());
            sb.append(MessageFormat.format(fFFont, "F")).append("-{2} / ");
            sb.append(MessageFormat.format(fFFont, "f")).append("-{3} / ");
            String iFont = SwingDeliveryUIIndia.getHtmlFontElement(SwingDeliveryUIIndia.getShorttestFilterInfoButtonFontColor(),
                    SwingDeliveryUIIndia.getShorttestFilterInfoButtonFont());
            sb.append(MessageFormat.format(iFont, "i")).append("-{4}");
        }
        sb.append(RES_RESULTS_DETAILS_END);
        return MessageFormat.format(sb.toString(), counts[0], counts[1], counts[2], counts[3], counts[4]);
    }

    /**
     * Shows the mileage in its preferred unit, or the no-mileage resource text when the result has
     * no mileage.
     */
    private String renderMileage(ShortTestToolResult result) {
        Quantity quantity = result.getMileageValue();
        if (quantity != null) {
            return quantity.getAsPreferredType().getNominalValueAsString();
        } else {
            return Res.get(CLSID, RES_NO_MILEAGE);
        }
    }

    /**
     * Returns {ECU containers, counted DTCs, present, stored, events} and merges the status into
     * fullCombined as a side effect. Results of the details subtype compute both themselves.
     */
    private int[] countForDetails(ShortTestToolResult result, DtcResultStatus fullCombined) {
        if (result instanceof ShortTestToolResultWithStatusBarDetails) {
            return ((ShortTestToolResultWithStatusBarDetails)result).getShorttestDetails(fullCombined);
        }
        boolean hasError = false;
        int numberOfDtcs = 0;
        int numberOfEvents = 0;
        int numberOfStored = 0;
        int numberOfPresent = 0;
        List<DtcContainer> containers = result.getDtcContainerList();
        for (DtcContainer c: containers) {
            DtcResultStatus ecuStatus = c.getCombinedDtcStatus();
            // ECUs whose combined status is an error do not contribute to the merged status; they
            // only raise hasError.
            if (!ecuStatus.isError()) {
                fullCombined.mergeStatus(ecuStatus.getStatusAsShort());
            } else {
                hasError = true;
            }
            List<DtcResult> dtcs = c.getDtcs();
            for (DtcResult d: dtcs) {
                DtcResultStatus status = d.getStatus();
                // The branch order decides each count. A logged, defined event counts only as an
                // event even if it is also present. Present or active-and-stored comes next, then
                // stored or pending. DTCs matching none of these are not counted anywhere.
                if (status.isEvent() && !status.isUndefined() && status.isLogged()) {
                    numberOfEvents++;
                } else if (status.isPresent() || status.isActiveAndStored()) {
                    numberOfPresent++;
                } else if(status.isStored() || status.isPending()) {
                    numberOfStored++;
                }
            }
        } // Loop ECUs
        // The merged status is marked as an error only when some ECU failed and no present, stored
        // or event status was merged from the others, so real findings take precedence over the
        // error.
        if (hasError && (!fullCombined.isPresent() && !fullCombined.isStored() && !fullCombined.isEvent())) {
            fullCombined.setError(true);
        }
        // The total is the sum of the three classes, so counts[1] can be lower than the number of
        // DTCs in the containers.
        numberOfDtcs = numberOfEvents + numberOfPresent + numberOfStored;
        return new int[] { containers.size(), numberOfDtcs, numberOfPresent, numberOfStored, numberOfEvents };
    }

    /**
     * True only when a tool exists, the tool allows auto-start and no result is available yet.
     */
    private boolean canAutoStartShorttest() {
        ShortTestTool tool = toolbar.getShorttesttoolAsShortTestTool();
        if (tool != null) {
            boolean toolCanAutostart = tool.canAutoStart();
            if (toolCanAutostart && !toolbar.getShorttestResult().isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is set before any other step, so a repeated updateState during the same UI update
     * cannot start a second run. The listener is both shown in the detail panel and handed to the
     * tool as its progress sink.
     */
    private void startInitialShorttest() {
        if (initialStarted) {
            return;
        }
        initialStarted = true;
        Image img = XentryIconsProvider.getInstance().getScaledImage(ICON_KEY_WORKING, -1, IMAGE_HEIGHT);
        firstStatusIcon.setIcon(new ImageIcon(img));
        StringBuilder title = new StringBuilder(Res.get(CLSID, RES_TYPE_INITIAL));
        title.append(SPACE).append(Res.get(CLSID, RES_IS_RUNNING));
        statusTextLabel.setText(title.toString());
        final StatusBarShorttestListener listener = new StatusBarShorttestListener(this);
        detailPanel.removeAll();
        detailPanel.add(listener, BorderLayout.WEST);
        detailPanel.setVisible(true);

        // All GUI changes must be done before a task is run on the WorkUtilities, else things get changed after the task is run!
        // Execution of the task might take longer than setting the GUI
        WorkUtilities.runLater(new Runnable() {

            @Override
            public void run() {
                startShorttestTool(listener);
            }
        });
    }

    /**
     * Runs through WorkUtilities.runLater. The tool executes in a child presentation, which is
     * aborted as soon as a PresenterTacticSwingPresenter is displayed in it.
     */
    private void startShorttestTool(final StatusBarShorttestListener listener) {
        final ShortTestTool tool = toolbar.getShorttesttoolAsShortTestTool();
        final SwingPresentation childPresentation = getParentSwingPresenter().getPresentation().
                createChildPresentation(null, false, false, false);
        childPresentation.addPropertyChangeListener("presenterDisplayed", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() instanceof PresenterTacticSwingPresenter) {
                    childPresentation.abort(new AbortException("Presenter added - aborting"));
                }
            }
        });
        try {
            // Navigation is disabled before execution; in this method only the failure path
            // re-enables it, and then it reports the exception to the listener as a tactic
            // exception.
            StatusBar.setNavigationallowed(false);
            tool.execute(childPresentation.getTacticContext(), listener);
        } catch (Exception e) {
            StatusBar.setNavigationallowed(true);
            listener.tacticException(new ExceptionEvent(tool, e));
        }
    }


    /**
     * Column 0, row 0 holds the icons. Column 1 holds the title, detail, instructions and BDD rows
     * from top to bottom. The same constraints object is reused, so weightx 1 and fill BOTH set
     * for the title row also apply to the rows below it.
     */
    @Override
    public JComponent getContent(TacticModel requester) {
        JPanel content = new JPanel(new GridBagLayout());
        content.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        content.add(createIconPanel(), cons);

        cons.gridx = 1;
        cons.gridy = 0;
        cons.weightx = 1;
        cons.fill = GridBagConstraints.BOTH;
        content.add(createBrowserLabel(), cons);

        cons.gridx = 1;
        cons.gridy = 1;
        content.add(createDetailPanel(), cons);

        cons.gridx = 1;
        cons.gridy = 2;
        content.add(createInstructionsStatusPanel(), cons);

        cons.gridx = 1;
        cons.gridy = 3;
        content.add(createBddStatusPanel(), cons);

        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createEmptyBorder(EMPTY_BORDER_THICKNESS, EMPTY_BORDER_THICKNESS, EMPTY_BORDER_THICKNESS, EMPTY_BORDER_THICKNESS));
        p.setOpaque(false);
        p.add(content, BorderLayout.CENTER);
        // Called only after all create methods have assigned the widget fields that updateState
        // writes to.
        updateState();
        // The mouse listener is attached to the inner grid panel, not to the bordered wrapper, so
        // clicks on the 5-pixel margin do not reach it.
        content.addMouseListener(new VerticalMenuNavigationListener(toolbar, toolbar.getShorttesttoolAsShortTestTool()));
        return p;
    }

    /**
     * Stores the panel in its field because updateShorttestResult toggles its visibility and
     * dispose releases it.
     */
    private Component createBddStatusPanel() {
        bddStatusPanel = StatusPanel.newInstance(toolbar, BddStatusPanel.class);
        return createSubPanelWrapper(bddStatusPanel.getContent());
    }

    private Component createInstructionsStatusPanel() {
        instructionsStatusPanel = StatusPanel.newInstance(toolbar, InstructionsStatusPanel.class);
        return createSubPanelWrapper(instructionsStatusPanel.getContent());
    }

    private Component createDetailPanel() {
        detailPanel = new JPanel(new BorderLayout());
        detailPanel.setBackground(SwingDeliveryUIIndia.getShorttesttooStatusBarBgColor());
        detailPanel.setPreferredSize(STATUS_BAR_SIZE);
        return createSubPanelWrapper(detailPanel);
    }

    /**
     * Adds a 3-pixel top gap above each sub-panel, with no background of its own.
     */
    private JPanel createSubPanelWrapper(JPanel subPanel) {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.setBorder(SUB_PANEL_BORDER);
        wrapper.setOpaque(false);
        wrapper.add(subPanel, BorderLayout.CENTER);
        return wrapper;
    }

    private Component createBrowserLabel() {
        statusTextLabel = new BrowserLabelInDia("");
        statusIconLabel = new BrowserLabelInDia();
        JPanel p = new JPanel(new BorderLayout());
        p.setBackground(SwingDeliveryUIIndia.getShorttesttooStatusBarBgColor());
        p.setPreferredSize(STATUS_BAR_SIZE);
        p.add(statusTextLabel, BorderLayout.CENTER);
        p.add(statusIconLabel, BorderLayout.EAST);
        return p;
    }

    /**
     * The zero-width rigid area gives the icon row the status bar height even while both labels
     * are still empty.
     */
    private Component createIconPanel() {
        firstStatusIcon = new JLabel();
        typeStatusIcon = new JLabel();
        JPanel icons = new JPanel(new FlowLayout(FlowLayout.CENTER, EMPTY_BORDER_THICKNESS, 0));
        icons.setBackground(SwingDeliveryUIIndia.getShorttesttooStatusBarBgColor());
        icons.add(Box.createRigidArea(STATUS_BAR_SIZE));
        icons.add(firstStatusIcon);
        icons.add(typeStatusIcon);
        return icons;
    }

    /**
     * Falls back to the built-in day-month-year pattern when the settings service cannot be found.
     * A new formatter is created on every call.
     */
    private DateFormat getDateTimeFormat() {
        String format = "dd.MM.yyyy  HH:mm:ss";
        GlobalSettingsService gssi;
        try {
            gssi = IntegrationFrameManager.getSettingsService();
            format = gssi.getUserSelectDateTimeValidFormat();
        } catch (ServiceNotFoundException e) {
            LOGGER.warn("XENTRY.SHORTTESTUI.0088",
                    "Unable to get global settings service, user set format of date and time will not be used: " + e.getMessage());
        }
        return new SimpleDateFormat(format);
    }

    /**
     * VDS callbacks are passed to the Swing event thread with invokeLater, so the widgets are only
     * changed there. getType limits the listener to prediagnosis events.
     */
    private class PrediagnosisCommuncationListener extends VdsServiceAdapter {
        @Override
        public void onPrediagnosisError(Exception e) {
            SwingUtilities.invokeLater(() -> updatePrediagnosisShorttest());
        }

        @Override
        public void onPrediagnosisDataLoaded() {
            SwingUtilities.invokeLater(() -> updatePrediagnosisShorttest());
        }

        @Override
        public Type getType() {
            return VdsServiceListener.Type.PREDIAGNOSIS;
        }
    }

    /**
     * Every step is null-checked because getContent, and with it the sub-panels, may never have
     * been created.
     */
    @Override
    public void dispose() {
        VdsService vds = getVdsService();
        if (vds != null) {
            vds.removeVdsServiceListener(prediagnosisListener);
        }
        if (instructionsStatusPanel != null) {
            instructionsStatusPanel.dispose();
        }
        if (bddStatusPanel != null) {
            bddStatusPanel.dispose();
        }
    }
}
