/*
 * Builds a Swing panel where the user picks a symptom by drilling through a hierarchy: selecting a
 * row in one table opens or reloads a table for the next level to its right, inside a horizontally
 * scrolling strip. A save action, added to the presenter's control pane, walks the chain of child
 * containers from the root table, collects the selected names as a path, and then either creates a
 * new complaint after a description dialog or updates the complaint being refined. A search panel
 * compiles a case-insensitive literal pattern and finds matching paths, below a fixed prefix when
 * refining. It stores the matches in a SearchContext shared with every table and preselects each
 * path in turn. The fields levelCounter and tableEnableLevel are shared by the listeners; they
 * number new tables and decide when saving is allowed.
 */
package com.pelrelix.ds.gradex.customercomplaint;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.XDComplaint;
import com.pelrelix.ds.gradex.dtcReader.common.FindPanelAutomatic;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel containing the complete logic to display all HS data incl. multi tree layout.
 *
 */
public class InsertComplaintPanel extends JPanel {

    /**
     * Top inset, in pixels, of each arrow label placed between two tables, so the arrow lines up
     * with the table next to it.
     */
    private static final int NEXT_ICON_LABEL_POSITION = 6;
    private static final int CONTENT_MARGIN_IN_PIXEL = 15;
    /**
     * Resource class id passed to Res.get with the RES_ indexes below to fetch the button, dialog
     * and search texts.
     */
    private static final int CLSID = 6717;
    private static final int RES_SAVE_COMPLAINT_BUTTON = 0;
    private static final int RES_CANCEL_COMPLAINT_BUTTON = 1;
    private static final int RES_DIALOG_LABEL = 3;
    private static final int RES_DIALOG_TITLE = 4;
    private static final int RES_SEARCH_NO_MATCH = 6;

    /**
     * Size of the description text area in the save dialog; it is passed as rows first, then
     * columns.
     */
    private static final int TEXTAREA_NR_OF_COLUMS = 30;
    private static final int TEXTAREA_NR_OF_ROWS = 6;
    /**
     * Id given to the description dialog; callbackAction ignores callbacks that carry any other
     * id.
     */
    private static final String SAVE_DIALOG_ID = "SaveDialogCC";

    private static final int COUNTER_PATH_GAP = 30; //search path panel component gap pixel


    private static final String SEARCH_ICON_KEY = "customerComplaint.search";
    private static final String NEXT_TABLE_ICON_KEY = "customerComplaint.nextTableIcon";
    private static final String SAVE_ACTION_ICON_KEY = "customerComplaint.saveButton";
    private static final String CONFIRM_ACTION_ICON_KEY = "customerComplaint.confirmButton";
    private static final String CANCEL_ACTION_ICON_KEY = "customerComplaint.cancelButton";


    /**
     * One icon instance shared by every arrow label. Its image is set in init, which runs after
     * the root table is built; this works because level 1 never gets an arrow label.
     */
    private final ImageIcon nextHSTableIcon = new ImageIcon();

    private final JScrollPane tablesScrollPane = new JScrollPane();
    /**
     * Holds the tables and arrow labels side by side along the X axis; it is the view of
     * tablesScrollPane.
     */
    private final HorizontalScrollPane tablesPanel = new HorizontalScrollPane();


    /**
     * Level-1 table container and the start of the chain of child containers that the save actions
     * and preselectSymptoms walk.
     */
    private final ScrollButtonContainer rootHsTableContainer;
    private final SimpleAction saveComplaintAction;

    private final CustomerComplaintTool customerComplaintTool;
    private final CustomerComplaintToolSwingPresenter customerComplaintSwingPresenter;

    /**
     * Lowest table level at which saving is allowed. It is 2 for a new complaint. On refinement it
     * is the original symptom's path length plus one; for example, a path of two symptoms below
     * the tree root gives 3, so tables at levels 1 and 2 are disabled.
     */
    private final int tableEnableLevel;
    /**
     * Fixed path prefix for searching. It is empty for a new complaint, so searches then start at
     * the tree root.
     */
    private final List<HierarchicalSymptomModel> rootSymptomForSearch = new LinkedList<HierarchicalSymptomModel>();

    /**
     * Level given to the next table created. It starts at 1 for the root table and is only
     * incremented, once for each new child container, so a container's level equals its position
     * in the chain.
     */
    private int levelCounter = 1;

    /**
     * One instance shared with every table built in openNextLevelHS; a search replaces its
     * contents and does not replace the object.
     */
    private SearchContext searchContext = new SearchContext();

    /**
     * Presenter for first (new) insert of cc.
     *
     * @param customerComplaintToolSwingPresenter
     */
    public InsertComplaintPanel(final CustomerComplaintToolSwingPresenter customerComplaintToolSwingPresenter) {
        this.customerComplaintTool = customerComplaintToolSwingPresenter.getCustomerComplaintTool();
        this.customerComplaintSwingPresenter = customerComplaintToolSwingPresenter;
        // Saving needs a selection at level 2 or deeper; this matches the lower bound used in
        // SymptomSelectionListener.
        this.tableEnableLevel = 2;
        // The root table lists the children of the whole symptom tree. It is built before init
        // because init adds it to tablesPanel.
        rootHsTableContainer = openNextLevelHS(
                customerComplaintTool.getHsTreeAsHierarchicalSymptomModel(), levelCounter);

        //create actions
        saveComplaintAction = new InsertComplaintPanel.SaveNewComplaintAction();
        // init adds saveComplaintAction to the control pane, so the action must be assigned before
        // this call.
        init();
    }

    /**
     * Presenter for refinement of existing cc.
     *
     * @param customerComplaintToolSwingPresenter
     * @param ccToRefine
     */
    public InsertComplaintPanel(final CustomerComplaintToolSwingPresenter customerComplaintToolSwingPresenter,
                                final CustomerComplaint ccToRefine) {
        this.customerComplaintTool = customerComplaintToolSwingPresenter.getCustomerComplaintTool();
        this.customerComplaintSwingPresenter = customerComplaintToolSwingPresenter;


        // Path from the tree root to the complaint's current symptom; the cast requires the helper
        // to return a LinkedList. pollFirst drops the head so that the first remaining element is
        // the one preselectSymptoms selects in the root table.
        LinkedList<HierarchicalSymptomModel> pathToSymptom
                = (LinkedList<HierarchicalSymptomModel>) CustomerComplaintTool.findPathToSymptomWithID(
                        customerComplaintTool.getHsTreeAsHierarchicalSymptomModel(), ccToRefine.getSpassId());
        pathToSymptom.pollFirst();

        // When the complaint still points at its original symptom, the locked levels and the
        // search prefix come from that path. Otherwise they come from the original symptom's path,
        // so refinement stays below the original choice even after earlier refinements.
        if (ccToRefine.getSpassId().equals(ccToRefine.getOriginalSpassID())) {
            this.tableEnableLevel = pathToSymptom.size() + 1;
            this.rootSymptomForSearch.addAll(pathToSymptom);
        } else {
            LinkedList<HierarchicalSymptomModel> pathToOriginalSymptom
                    = (LinkedList<HierarchicalSymptomModel>) CustomerComplaintTool.findPathToSymptomWithID(
                            customerComplaintTool.getHsTreeAsHierarchicalSymptomModel(), ccToRefine.getOriginalSpassID());
            pathToOriginalSymptom.pollFirst();
            this.tableEnableLevel = pathToOriginalSymptom.size() + 1;
            this.rootSymptomForSearch.addAll(pathToOriginalSymptom);
        }
        // The root table is built only after tableEnableLevel and rootSymptomForSearch are set,
        // because both final fields are read by the listeners attached here.
        rootHsTableContainer = openNextLevelHS(
                customerComplaintTool.getHsTreeAsHierarchicalSymptomModel(), levelCounter);

        //create action for refinement of cc.
        saveComplaintAction = new SaveRefinedComplaintAction(ccToRefine);
        init();
        // Preselection runs after init has placed the root container. Passing true disables every
        // table below tableEnableLevel so the locked part of the path cannot be changed.
        preselectSymptoms(pathToSymptom, true);

    }

    /**
     * Creates the main ui.
     */
    private void init() {

        setLayout(new BorderLayout());
        setBackground(SwingDeliveryUI.getPresenterBackgroundColor());

        // If the icon provider has no image for this key, the arrow labels keep an empty icon.
        Image iconNext = XentryIconsProvider.getInstance().getImage(NEXT_TABLE_ICON_KEY);
        if (iconNext != null) {
            nextHSTableIcon.setImage(iconNext);
        }

        tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.X_AXIS));
        tablesPanel.setBorder(BorderFactory.createEmptyBorder(CONTENT_MARGIN_IN_PIXEL, CONTENT_MARGIN_IN_PIXEL, CONTENT_MARGIN_IN_PIXEL, CONTENT_MARGIN_IN_PIXEL));

        tablesPanel.add(rootHsTableContainer);
        tablesPanel.setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
        // Tables are added only to the right, so only horizontal scrolling is offered.
        // HorizontalScrollPane stretches to the viewport height instead of scrolling vertically.
        tablesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        tablesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        tablesScrollPane.getViewport().getBackground();

        tablesScrollPane.getViewport().setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
        tablesScrollPane.setBorder(null);
        tablesScrollPane.setViewportView(tablesPanel);

        // Whenever a new table widens the strip, the view jumps to its right end.
        addScrollToRightComponentListener(tablesPanel);
        add(tablesScrollPane, BorderLayout.CENTER);

        // The action stays disabled until a selection reaches the allowed level; see
        // SymptomSelectionListener.
        saveComplaintAction.setEnabled(false);
        customerComplaintSwingPresenter.getControlPane().add(saveComplaintAction);
        initSearchPanel();
        revalidate();
        repaint();
    }

    /**
     * UI for search input and result label.
     */
    private void initSearchPanel() {
        // Shows the localized path of the current search hit; SearchPanel fills it and clears it
        // when nothing matches.
        final JLabel pathLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
        pathLabel.setBorder(BorderFactory.createEmptyBorder(0, COUNTER_PATH_GAP, 0, 0));
        pathLabel.setFont(SwingDeliveryUIIndia.getCustomerComplaintsSearchFont());

        JPanel searchWrapper = new JPanel(new GridBagLayout());
        searchWrapper.setBackground(SwingDeliveryUI.getPanelBackground());
        searchWrapper.setOpaque(true);

        // GridBagLayout keeps its own copy of the constraints on each add, so changing c
        // afterwards affects only the path label, which takes column 1 and all extra width.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        searchWrapper.add(new SearchPanel(pathLabel), c);
        add(searchWrapper, BorderLayout.NORTH);

        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        searchWrapper.add(pathLabel, c);
    }

    /**
     * Creates the HS container.
     * @param hierarchicalSymptomModelParent symptom whose children are listed in the new table
     * @param level nesting level of the new container
     * @return the new container
     */
    private ScrollButtonContainer openNextLevelHS(final HierarchicalSymptomModel hierarchicalSymptomModelParent, final int level) {
        JLabel nextIconLabel = null;

        // Only levels after the first get an arrow in front of them, so the strip reads table,
        // arrow, table. The label is also handed to the container.
        if (level > 1) {
            nextIconLabel = new JLabel(nextHSTableIcon);
            nextIconLabel.setAlignmentY(0.0f);
            nextIconLabel.setBorder(new EmptyBorder(NEXT_ICON_LABEL_POSITION, 0, 0, 0));
            tablesPanel.add(nextIconLabel);
        }

        // Every table receives the same searchContext, so a new search becomes visible to all of
        // them without rebuilding.
        final HierarchicalSymptomsTable hsTable = new HierarchicalSymptomsTable(hierarchicalSymptomModelParent, searchContext);

        final ScrollButtonContainer scrollButtonContainer = new ScrollButtonContainer(hsTable, nextIconLabel, level);

        // Single selections drive opening, reloading and disabling of the next level; double
        // clicks trigger saving.
        scrollButtonContainer.addSelectionListenerTable(new SymptomSelectionListener(scrollButtonContainer));
        scrollButtonContainer.addDoubleClickSelectionListener(new DoubleClickSelectionListener(scrollButtonContainer));
        // An alignment of 0 top-aligns the containers and arrows in the X-axis BoxLayout.
        scrollButtonContainer.setAlignmentY(0.0f);
        tablesPanel.add(scrollButtonContainer);

        revalidate();
        repaint();
        return scrollButtonContainer;
    }

    /**
     * Listener for scroll to the right on resize.
     * @param panel root container
     */
    private void addScrollToRightComponentListener(JPanel panel) {
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                final JScrollBar horizontalScrollBar = tablesScrollPane.getHorizontalScrollBar();
                // Setting the value to the maximum scrolls to the far right, which keeps the
                // newest, deepest table in view.
                horizontalScrollBar.setValue(horizontalScrollBar.getMaximum());
                tablesScrollPane.revalidate();
            }
        });
    }

    /**
     * Assumes the selection of given hierarchical Symptom Path.
     *  @param hierarchicalSymptomsTreePath - the selection path
     * @param refinementAction
     */
    private void preselectSymptoms(final LinkedList<HierarchicalSymptomModel> hierarchicalSymptomsTreePath, boolean refinementAction) {
        // Walks the path and the container chain in step: path element i is selected in the
        // container at level i + 1. The second argument of setRowSelection tells whether more path
        // elements follow.
        if (hierarchicalSymptomsTreePath != null) {
            final Iterator<HierarchicalSymptomModel> iter = hierarchicalSymptomsTreePath.iterator();
            ScrollButtonContainer container = rootHsTableContainer;

            while (iter.hasNext()) {
                final HierarchicalSymptomsTable table = container.getHsTable();
                final HierarchicalSymptomModel hierarchicalSymptomModel = iter.next();
                table.setRowSelection(hierarchicalSymptomModel.getIdentifier(), iter.hasNext());
                // Scrolling is queued on the Swing event thread, so it runs after the current
                // selection change has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        table.scrollToSelection();
                    }
                });
                // Only refinement changes enabled state; searches pass false and leave the locked
                // tables as they are. With tableEnableLevel 3, levels 1 and 2 are disabled and
                // level 3 onward enabled.
                if (refinementAction) {
                    container.setEnabled(container.getLevel() >= tableEnableLevel);
                }
                container.revalidate();

                // Moves to the child container only while path elements remain, so the last
                // element does not need a child container.
                if (iter.hasNext()) {
                    container = container.getChildContainer();
                }

            }

        }

    }

    /**
     * Search towards root node by given pattern
     *
     * @param searchPattern
     * @return list with selection paths or empty list
     */
    private List<LinkedList<HierarchicalSymptomModel>> searchForSymptomInTree(Pattern searchPattern) {
        final List<LinkedList<HierarchicalSymptomModel>> resultList;
        // When refining, the search starts at the last element of the fixed prefix, and the prefix
        // is put in front of each result. That way every path starts again at the level-1 table,
        // as preselectSymptoms expects.
        if (!rootSymptomForSearch.isEmpty()) {
            resultList = CustomerComplaintTool.findPathToSymptomWithSearchPattern(
                    rootSymptomForSearch.get(rootSymptomForSearch.size() - 1), searchPattern, true);
            for (LinkedList<HierarchicalSymptomModel> resultPath : resultList) {
                resultPath.addAll(0, rootSymptomForSearch);
            }
        } else {
            resultList = CustomerComplaintTool.findPathToSymptomWithSearchPattern(
                    customerComplaintTool.getHsTreeAsHierarchicalSymptomModel(), searchPattern, true);
        }

        return resultList;
    }

    /**
     * Creates highlight color and collect result items.
     *
     * @param resultList
     * @param searchPattern
     */
    private void highlightSearch(final List<LinkedList<HierarchicalSymptomModel>> resultList, Pattern searchPattern) {
        // Only the last node of each path, the matching symptom itself, goes into the search
        // context.
        final List<HierarchicalSymptomModel> results = new ArrayList<HierarchicalSymptomModel>();
        for (LinkedList<HierarchicalSymptomModel> linkedList : resultList) {
            results.add(linkedList.getLast());
        }
        searchContext.setNewSearchResult(results, searchPattern);

        // The repaint is queued so that it runs after the current event, once the context already
        // holds the new result.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Helper to collect HS table rows and search pattern to highlight.
     */
    public static class SearchContext {

        /**
         * Null until the first successful search, and reset to null when a search finds nothing.
         */
        private List<HierarchicalSymptomModel> resultList;
        private Pattern searchPattern;

        public List<HierarchicalSymptomModel> getResultList() {
            return resultList;
        }

        /**
         * @param resultList
         * @param searchPattern
         */
        public void setNewSearchResult(final List<HierarchicalSymptomModel> resultList, final Pattern searchPattern) {
            this.resultList = resultList;
            this.searchPattern = searchPattern;
        }

        public Pattern getSearchPattern() {
            return searchPattern;
        }

        /**
         * @return true if there are any search results
         */
        public boolean hasSearchResults() {
            // Needs a non-null, non-empty result list and a non-null pattern; a cleared context
            // answers false.
            if (this.resultList != null && searchPattern != null && !this.resultList.isEmpty()) {
                return true;
            }
            return false;
        }

    }

    /**
     * Panel wrapper. Width to be scrolled to fit preferred HS tables.
     */
    private static class HorizontalScrollPane extends JPanel implements Scrollable {

        private static final int WIDTH_CALCULATION_PUFFER_VALUE = 30;
        private static final int SCROLLABLE_UNIT_INCREMENT = 10;


        @Override
        public Dimension getPreferredSize() {
            // The height comes from the layout, but the width is 30 plus the current widths of all
            // visible children. For example, tables 200 pixels wide on both sides of a 20-pixel
            // arrow give 450. Because it uses getWidth, a child only counts after it has been laid
            // out.
            final Dimension prefSize = super.getPreferredSize();

            final Component[] components = getComponents();
            int width = WIDTH_CALCULATION_PUFFER_VALUE;

            for (int i = 0; i < components.length; i++) {
                if (components[i].isVisible()) {
                    width = width + components[i].getWidth();
                }
            }

            prefSize.width = width;
            return prefSize;
        }


        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return this.getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return SCROLLABLE_UNIT_INCREMENT;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One block scroll moves by a full visible width.
            return visibleRect.width;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            // Returning false lets the strip grow wider than the viewport, which is what makes
            // horizontal scrolling possible.
            return false;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // The strip stretches to the viewport height only when the viewport is taller than its
            // minimum height; otherwise it keeps its own height.
            final Container viewport = getParent();
            if (viewport.getHeight() > getMinimumSize().height) {
                return true;
            }
            return false;
        }
    }

    protected CustomerComplaintTool getCustomerComplaintTool() {
        return customerComplaintTool;
    }

    /**
     * Validate selection of given table container.
     *
     * @param tempContainer
     * @return validation
     */
    private boolean isValidSelection(final ScrollButtonContainer tempContainer) {
        // The chain walk stops at the first container that is missing, has no selection or is
        // hidden; the last container it passes gives the chosen symptom.
        if (tempContainer != null
                && !tempContainer.isSelectionEmpty()
                && tempContainer.isVisible()) {
            return true;
        }
        return false;
    }


    /**
     * Action to save a new complaint into the model.
     */
    private class SaveNewComplaintAction extends SimpleAction implements UserMessageNotificationService.DialogCallback {
        SaveNewComplaintAction() {
            this.setShortDescription(Res.get(CLSID, RES_SAVE_COMPLAINT_BUTTON));
            this.setName(Res.get(CLSID, RES_SAVE_COMPLAINT_BUTTON));
            // Uses the same mergeOrder position as the refine action, so either one fills the same
            // place in the control pane.
            this.putValue("mergeOrder", CustomerComplaintToolSwingPresenter.ADD_BUTTON_POSITION);

            final Image icon = XentryIconsProvider.getInstance().getImage(SAVE_ACTION_ICON_KEY);
            if (icon != null) {
                setIcon(new ImageIcon(icon));
            }
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Back and save stay disabled while the dialog is open; callbackAction turns both on
            // again for any button of this dialog.
            customerComplaintSwingPresenter.getControlPane().setBackEnabled(false);
            saveComplaintAction.setEnabled(false);
            createAndStartSaveDialog();
        }

        /**
         * Dialog to get a complaint description.
         */
        private void createAndStartSaveDialog() {
            try {
                UserMessageNotificationService umn = (UserMessageNotificationService) IntegrationFrameManager.getInstance()
                        .getService("UserMessageNotificationService");
                final String[] buttons = new String[]{Res.get(CLSID, RES_SAVE_COMPLAINT_BUTTON), Res.get(CLSID, RES_CANCEL_COMPLAINT_BUTTON)};
                final String[] iconKeys = new String[]{CONFIRM_ACTION_ICON_KEY, CANCEL_ACTION_ICON_KEY};
                // Rows come before columns here. Button labels and icon keys are matched by
                // position, and this action receives the result through callbackAction.
                umn.customizedInputDialog(SAVE_DIALOG_ID, Res.get(CLSID, RES_DIALOG_TITLE), Res.get(CLSID, RES_DIALOG_LABEL), TEXTAREA_NR_OF_ROWS, TEXTAREA_NR_OF_COLUMS,
                        buttons, iconKeys, this);
            } catch (ServiceNotFoundException e1) {
                ApplicationLogger.getLogger(InsertComplaintPanel.class).error("XENTRY.TACTICUI.0014", "UserMessageNotificationService initialization error.", e1);
            }
        }

        @Override
        public void callbackAction(final String dialogID, final String sourceButton, final Object callbackValue) {
            if (SAVE_DIALOG_ID.equals(dialogID)) {
                saveComplaintAction.setEnabled(true);
                customerComplaintSwingPresenter.getControlPane().setBackEnabled(true);

                // The pressed button is recognized by its label text; any other button closes the
                // dialog without saving. The callback value is taken as the description text.
                if (Res.get(CLSID, RES_SAVE_COMPLAINT_BUTTON).equals(sourceButton)) {
                    final CustomerComplaint newComplaint = createNewCCFromTableSelection((String) callbackValue);
                    customerComplaintTool.addCustomerComplaint(newComplaint);
                    customerComplaintSwingPresenter.showCustomerComplaintsOverview(newComplaint);
                }
            }
        }

        /**
         * Add new cc with given description and selected row path.
         * @param description for user to identify his entry.
         * @return new cc
         */
        private CustomerComplaint createNewCCFromTableSelection(final String description) {
            ScrollButtonContainer tempContainer = rootHsTableContainer;

            // The root container's selection is read directly, so a save assumes the root table
            // has a selection.
            HierarchicalSymptomModel symptom = tempContainer.getSelectedValue().getHierarchicalSymptom();

            List<String> resultList = new ArrayList<String>();

            // Collects one name per level until the chain ends. For example, "A" selected at level
            // 1, "B" at level 2 and a hidden level-3 container give the path ["A","B"] with B as
            // the symptom.
            while (isValidSelection(tempContainer)) {
                final HierarchicalSymptomsTable.HSTuple selectedValue = tempContainer.getSelectedValue();
                resultList.add(selectedValue.getName());
                symptom = selectedValue.getHierarchicalSymptom();
                tempContainer = tempContainer.getChildContainer();
            }
            String[] resultArrayPath = resultList.toArray(new String[resultList.size()]);

            // The chosen symptom is marked true before the complaint is built from it.
            symptom.setBooleanValue(Boolean.TRUE);

            // The new complaint is keyed by the symptom's spass identifier and carries the
            // collected path and the given description.
            return new XDComplaint(symptom.getSpassIdentifier())
                    .setFunctionUrl(CustomerComplaintTool.getAuthoredSymptomFunctionURL(symptom))
                    .setSymptomTreeVersion(CustomerComplaintTool
                            .getSymptomTreeVersion(symptom, customerComplaintTool.getUrl()))
                    .setLeaf(CustomerComplaintTool.isLeaf(symptom))
                    .setDescription(description)
                    .setPath(resultArrayPath)
                    .setSymptomName(symptom.getName().getLocalisedString());
        }
    }

    /**
     * Update action to change selection of a given complaint.
     */
    private class SaveRefinedComplaintAction extends SimpleAction {

        /**
         * The complaint whose fields this action overwrites in place when run.
         */
        private final CustomerComplaint ccToRefine;

        SaveRefinedComplaintAction(final CustomerComplaint ccToRefine) {
            this.ccToRefine = ccToRefine;
            this.setShortDescription(Res.get(CLSID, RES_SAVE_COMPLAINT_BUTTON));
            this.setName(Res.get(CLSID, RES_SAVE_COMPLAINT_BUTTON));
            this.putValue("mergeOrder", CustomerComplaintToolSwingPresenter.ADD_BUTTON_POSITION);

            final Image icon = XentryIconsProvider.getInstance().getImage(SAVE_ACTION_ICON_KEY);
            if (icon != null) {
                setIcon(new ImageIcon(icon));
            }
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            ScrollButtonContainer tempContainer = rootHsTableContainer;
            HierarchicalSymptomModel symptom = tempContainer.getSelectedValue().getHierarchicalSymptom();


            LinkedList<String> resultList = new LinkedList<String>();

            // Same chain walk as for a new complaint: the deepest valid selection becomes the
            // symptom and every level adds its name to the path.
            while (isValidSelection(tempContainer)) {
                final HierarchicalSymptomsTable.HSTuple selectedValue = tempContainer.getSelectedValue();
                symptom = selectedValue.getHierarchicalSymptom();
                resultList.add(selectedValue.getName());
                tempContainer = tempContainer.getChildContainer();
            }

            // The complaint object is changed in place and then handed to the tool, so the
            // overview shows the updated object.
            ccToRefine.setPath(resultList.toArray(new String[resultList.size()]));
            ccToRefine.setSpassID(symptom.getIdentifier());
            ccToRefine.setFunctionUrl(CustomerComplaintTool.getAuthoredSymptomFunctionURL(symptom));
            ccToRefine.setSymtomUnknown(false);
            customerComplaintTool.updateCustomerComplaint(ccToRefine);
            customerComplaintSwingPresenter.showCustomerComplaintsOverview(ccToRefine);
            // The symptom tree is reset after the overview has been shown.
            customerComplaintTool.resetHSTree();
        }
    }

    /**
     * Save-action(update) if double clicked.
     */
    private class DoubleClickSelectionListener extends MouseAdapter {

        private final ScrollButtonContainer tableContainer;

        DoubleClickSelectionListener(final ScrollButtonContainer tableContainer) {
            this.tableContainer = tableContainer;
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            super.mousePressed(e);
            // A double click on a non-empty selection below level 1 calls the save action
            // directly, the same way a click on its button does; a double click in the root table
            // does nothing.
            if (e.getClickCount() == 2 && !tableContainer.isSelectionEmpty() && tableContainer.getLevel() > 1) {
                saveComplaintAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleClick"));
            }
        }
    }

    /**
     * Selection on a hs table.
     * Open next level, change preview or collapse all to the right of element.
     */
    private class SymptomSelectionListener implements ListSelectionListener {

        private final ScrollButtonContainer tableContainer;

        SymptomSelectionListener(final ScrollButtonContainer tableContainer) {
            this.tableContainer = tableContainer;
        }

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Events that leave no selection, for example a cleared table, are ignored.
            if (tableContainer.isSelectionEmpty()) {
                return;
            }
            final HierarchicalSymptomsTable.HSTuple selectedValue = tableContainer.getSelectedValue();

            // Three cases: with no child container and a symptom that has children, a new table
            // opens at the next level; with a child container and such a symptom, that table is
            // reloaded. For a symptom without children, any tables to the right are disabled. With
            // no child container and no children, nothing changes.
            if (!tableContainer.hasChildContainer()
                    && !selectedValue.getHierarchicalSymptom().getChildSymptoms().isEmpty()) {

                levelCounter++;

                final ScrollButtonContainer scrollButtonContainerChild = openNextLevelHS(selectedValue.getHierarchicalSymptom(), levelCounter);

                tableContainer.setChildContainer(scrollButtonContainerChild);

            } else if (tableContainer.hasChildContainer() && !selectedValue.getHierarchicalSymptom().getChildSymptoms().isEmpty()) {
                tableContainer.getChildContainer().loadTableWithHierarchicalSymptomsModelData(selectedValue.getHierarchicalSymptom());

            } else if (tableContainer.hasChildContainer()) {

                //disable all tables to the right:
                tableContainer.disableChildTables();
            }
            // The bound is tableEnableLevel but never below 2. For a new complaint a root
            // selection leaves saving off and a level-2 selection turns it on; with a bound of 3,
            // level 3 or deeper is needed.
            saveComplaintAction.setEnabled(tableContainer.getLevel() >= (tableEnableLevel >= 2 ? tableEnableLevel : 2));

            revalidate();
            repaint();
        }
    }

    /**
     * Implent search component with showing search results.
     */
    private class SearchPanel extends FindPanelAutomatic implements FindPanelAutomatic.SearchActionListener {
        private static final int MINIMUM_SEARCH_TEXT_LENGTH = 3;
        private static final int LEFT_EMPTY_GAP_PIXEL = 0;
        private static final int CC_SEARCH_PANEL_BUTTON_HEIGHT = 32;
        private static final int SEARCH_TEXT_LENGTH = 15;
        /**
         * Paths found by the latest search; an empty list after a failed search.
         */
        private transient List<LinkedList<HierarchicalSymptomModel>> searchResult;

        /**
         * Index of the shown hit; it is -1 before the first successful search.
         */
        private int currentSearchSelection = -1;

        private BrowserLabel resultsCountLabel;
        private JLabel pathLabel;

        /**
         * Search panel in cc to find and preselect results.
         * @param searchPathLabel component to show current selected row in search.
         */
        SearchPanel(final JLabel searchPathLabel) {
            super(CC_SEARCH_PANEL_BUTTON_HEIGHT, MINIMUM_SEARCH_TEXT_LENGTH, SEARCH_TEXT_LENGTH);
            this.pathLabel = searchPathLabel;
            setLayout(new FlowLayout(FlowLayout.LEFT));

            final AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

            final Image searchIcon = XentryIconsProvider.getInstance().getImage(SEARCH_ICON_KEY);
            final BrowserLabel searchLabel = searchIcon != null ? factory.createBrowserLabel(new ImageIcon(searchIcon)) : factory.createBrowserLabel();

            searchLabel.setBorder(BorderFactory.createEmptyBorder(0 /*TOP*/, LEFT_EMPTY_GAP_PIXEL, 0/*BOTTOM*/, 0/*RIGHT*/));
            // The search icon is inserted at index 0, ahead of everything FindPanelAutomatic has
            // already added.
            this.add(searchLabel, 0);

            resultsCountLabel = factory.createBrowserLabel(Res.get(CLSID, RES_SEARCH_NO_MATCH));
            resultsCountLabel.setFont(SwingDeliveryUIIndia.getCustomerComplaintsSearchFont());
            this.add(resultsCountLabel);

            // The panel registers itself as its own search listener.
            this.addSearchActionListener(this);
        }

        /**
         * Searches the tree towards root for given term.
         *
         * @param searchText input
         */
        public void startSearch(final String searchText) {
            // Reset first, so a short or unmatched search leaves an empty list and not the
            // previous hits.
            searchResult = new ArrayList<LinkedList<HierarchicalSymptomModel>>(0);

            if (searchText != null && searchText.length() >= MINIMUM_SEARCH_TEXT_LENGTH) {
                // Pattern.quote makes the typed text literal, and the atomic group wraps it as a
                // whole; with CASE_INSENSITIVE, "abs" also matches "ABS". Null input or input
                // shorter than three characters takes the no-match branch.
                final String actualSearchText = new StringBuilder("(?>").append(Pattern.quote(searchText)).append(")").toString();
                final Pattern searchPattern = Pattern.compile(actualSearchText, Pattern.CASE_INSENSITIVE);
                searchResult = searchForSymptomInTree(searchPattern);

                if (!searchResult.isEmpty()) {
                    notifySearchResults(true);
                    currentSearchSelection = 0;
                    highlightSearch(searchResult, searchPattern);
                    // Preselection is queued, and the index is checked again when it runs, in case
                    // searchResult has changed by then.
                    SwingUtilities.invokeLater(()->{
                        if (searchResult.size() > currentSearchSelection) {
                            preselectSymptoms(searchResult.get(currentSearchSelection), false);
                        }
                            });
                    updateSearchCounterLabel();
                    return;
                }
            }
            // No-match branch: the counter shows the no-match text, the path label and the shared
            // context are cleared, and the root table is refreshed.
            resultsCountLabel.setText(Res.get(CLSID, RES_SEARCH_NO_MATCH));
            pathLabel.setText("");
            InsertComplaintPanel.this.searchContext.setNewSearchResult(null, null);
            notifySearchResults(false);
            rootHsTableContainer.refreshTable();
        }

        @Override
        public void selectPreviousResult() {
            // Wraps backwards; with three results, stepping back from index 0 goes to index 2.
            currentSearchSelection--;
            if (currentSearchSelection < 0) {
                currentSearchSelection = searchResult.size() - 1;
            }
            preselectSymptoms(searchResult.get(currentSearchSelection), false);
            updateSearchCounterLabel();
        }

        @Override
        public void selectNextResult() {
            // Wraps forwards; with three results, stepping on from index 2 goes back to index 0.
            currentSearchSelection++;
            if (currentSearchSelection >= searchResult.size()) {
                currentSearchSelection = 0;
            }
            preselectSymptoms(searchResult.get(currentSearchSelection), false);
            updateSearchCounterLabel();
        }

        /**
         * Updates search counter with next/previous selected result in search.
         */
        private void updateSearchCounterLabel() {
            final StringBuilder path = new StringBuilder();
            // The counter is one-based: index 1 of five results reads "2/5".
            resultsCountLabel.setText(
                    new StringBuilder(String.valueOf(currentSearchSelection + 1))
                .append("/").append(searchResult.size()).toString());
            // Joins the localized names of the hit's path with " > ", for example "A > B > C"; the
            // html wrapper lets the JLabel render the text as HTML.
            for (HierarchicalSymptomModel symptom : searchResult.get(currentSearchSelection)) {
                if (path.length() != 0) {
                    path.append(" > ");
                }
                path.append(symptom.getName().getLocalisedString());
            }
            pathLabel.setText(new StringBuilder("<html>").append(path.toString()).append("</html>").toString());
        }
    }
}
