/*
 * Builds a single-column list of ECU short test panels inside a GridBagLayout root panel,
 * optionally grouped under group or error-type header panels, and keeps ECU and DTC selections
 * across them exclusive. updateData detaches listeners from the old panels, disposes and removes
 * them, then defers the rebuild through WorkUtilities.runLater and onto the Swing event thread.
 * The rebuild creates one panel per root container: by groups, by error types, or from a plain
 * sorted container list. A later invokeLater hides the empty label, attaches the external DTC
 * listeners to every new selection support and notifies the state listener. selectFindResult
 * cycles through the panels whose containers are marked found, wrapping at both ends.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.LimitedScrollingPanel;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DTCSelectionSupport;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionListener;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("rawtypes")
public class ShortTestPanel extends LimitedScrollingPanel implements EcuSelectionListener, DtcSelectionListener,
		Disposable {

	/**
	 * Resource class id passed to Res.get for the two empty-panel texts, keys 1 and 2.
	 */
	private static final int CLSID = 3055;

	/**
	 * One ECU selection support is handed to every ECU panel. This panel also listens to it, so
	 * any ECU selection clears all DTC selections.
	 */
	private transient EcuSelectionSupport selectionHelper = new EcuSelectionSupport();

	private JPanel ecuRootSpace;

	private GridBagConstraints singleDtcLineConstraints;

	/**
	 * Holds one support per ECU panel, in creation order. It is filled by createEcuShortTestPanel
	 * and emptied at the start of each deferred rebuild.
	 */
	private transient List<DTCSelectionSupport> dtcSelectionSupportList = new ArrayList<>();

	/**
	 * External listeners are only attached to supports in registerDtcSelectionListers after a
	 * rebuild. A listener added between rebuilds therefore reaches the panels at the next rebuild.
	 */
	private transient List<DtcSelectionListener> dtcListeners = new ArrayList<>();

	private transient DtcReadingToolPresenterAttributes presenterAttributes;

	/**
	 * One label is reused across rebuilds. removeAll drops it from the root, and showEmptyLabel
	 * adds it back when needed.
	 */
	private BrowserLabel emptyLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();

	private static final String EMPTY_PANEL = Res.get(CLSID, 1);

	private static final String EMPTY_PANEL_FILTER = Res.get(CLSID, 2);

	/**
	 * Called on the event thread once a rebuild has finished and the DTC listeners are attached.
	 */
	public interface ShortTestPanelStateListener {
		void onDataUpdateComplete();
	}

	private transient ShortTestPanelStateListener stateListener;

	public ShortTestPanel(DtcReadingToolPresenterAttributes presenterAttributes) {
		super(0);
		initialize();
		// presenterAttributes is only read when ECU panels are created during a rebuild, so
		// assigning it after initialize is enough.
		this.presenterAttributes = presenterAttributes;
	}

	private void initialize() {

		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		// The root space is placed at NORTH, so the list stays at the top with its preferred
		// height.
		add(getEcuRootSpace(), BorderLayout.NORTH);
		selectionHelper.addEcuSelectionListener(this);
	}

	public void updateData(List<DtcContainer> dtcContainers, GroupContainerList groups, boolean showMil,
			ErrortypesContainerList errorTypes) {

		// With no filter and no UI data, no ECU is preselected and nothing is expanded for
		// problems.
		updateData(dtcContainers, null, null, groups, showMil, errorTypes);
	}

	public void updateData(List<DtcContainer> dtcContainers, DtcStatusFilter filter, ShortTestUIData shtData,
			GroupContainerList groups, boolean showMil, ErrortypesContainerList errorTypes) {

		updateData(dtcContainers, filter, false, shtData, groups, showMil, errorTypes);
	}

	// method to display an empty center panel
	public void showEmptyLabel(boolean dueToFilter) {

		if (dueToFilter) {
			emptyLabel.setText(EMPTY_PANEL_FILTER);
		} else {
			emptyLabel.setText(EMPTY_PANEL);
		}

		// The loop checks by identity whether the label is already a child, so repeated calls
		// never add it twice.
		boolean emptyLabelFound = false;
		emptyLabel.setVisible(true);
		for (int i = 0; i < getEcuRootSpace().getComponents().length; ++i) {
			if (getEcuRootSpace().getComponents()[i] == emptyLabel) {
				emptyLabelFound = true;
				break;
			}
		}
		if (!emptyLabelFound) {
			ecuRootSpace.add(emptyLabel);
		}
	}

	// method to hide the empty center panel
	public void hideEmptyLabel() {

		if (emptyLabel != null && emptyLabel.isVisible()) {
			// The label is only hidden, not removed; the next removeAll in updateData removes it.
			emptyLabel.setVisible(false);
		}
	}

	/**
	 * Rebuilds the whole list. Old DTC selection listeners are detached before removeAll, because
	 * afterwards the supports list is the only link to them, and the old panels are disposed before
	 * it, because afterwards nothing links to them; the rebuild itself is deferred through
	 * WorkUtilities.runLater.
	 */
	public void updateData(final List<DtcContainer> dtcContainers, final DtcStatusFilter filter,
			final boolean doExpandDtcsWithErrors, final ShortTestUIData shtUiData, final GroupContainerList groups,
			final boolean showMil, final ErrortypesContainerList errorTypes) {

		unregisterDtcSelectionListers();
		disposeRootSpace();
		getEcuRootSpace().removeAll();

		WorkUtilities.runLater(() -> {
			// Forgets the old selection supports so they are not re-registered.
			dtcSelectionSupportList.clear();
			// An empty list always gets the unfiltered text. dtcContainers must not be null,
			// because isEmpty is called on it.
			if (dtcContainers.isEmpty()) {
				showEmptyLabel(false);
			}
			// If runLater runs this off the event thread, showDtcs posts itself with invokeLater
			// before revalidateGUI posts its task. The FIFO event queue therefore still builds the
			// panels before the cleanup runs.
			showDtcs(dtcContainers, filter, doExpandDtcsWithErrors, shtUiData, groups, showMil, errorTypes);
			revalidateGUI(dtcContainers);
		});
	}

	@SuppressWarnings("unchecked")
	private void showDtcs(final List<DtcContainer> dtcContainers, final DtcStatusFilter filter,
			final boolean doExpandDtcsWithErrors, final ShortTestUIData shtUiData, final GroupContainerList groups,
			final boolean showMil, final ErrortypesContainerList errorTypes) {

		// Panels must be created on the event thread, so the call re-posts itself with the same
		// arguments.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(
					() -> showDtcs(dtcContainers, filter, doExpandDtcsWithErrors, shtUiData, groups, showMil, errorTypes));
		} else {
			// Groups take precedence over error types. If both are null, dtcContainers must
			// actually be a DtcContainerList, or the cast throws ClassCastException.
			if (groups != null) {
				handleGroups(filter, doExpandDtcsWithErrors, shtUiData, groups, showMil);
			} else if (errorTypes != null) {
				handleErrortypes(filter, doExpandDtcsWithErrors, shtUiData, showMil, errorTypes);
			} else {
				DtcContainerList<DtcContainer> dtcContainerList = (DtcContainerList) dtcContainers;
				// The list is sorted first, because getSortedRootElements reads the sorted order.
				dtcContainerList.sortDtcContainers();
				List<DtcContainer> rootElements = dtcContainerList.getSortedRootElements();
				for (DtcContainer rootContainer : rootElements) {
					showDtcContainer(rootContainer, dtcContainerList, filter, doExpandDtcsWithErrors, shtUiData, null,
							showMil);
				}
			}
		}
	}

	private void handleErrortypes(final DtcStatusFilter filter, final boolean doExpandDtcsWithErrors,
			final ShortTestUIData shtUiData, final boolean showMil, final ErrortypesContainerList errorTypes) {
		// Each error type always gets a header panel with all its roots beneath it. There is no
		// single-member shortcut as in handleGroups.
		for (DtcContainerList<DtcContainer> group : errorTypes) {
			MessageModel groupName = group.getGroupName();
			group.sortDtcContainers();
			List<DtcContainer> rootElements = group.getSortedRootElements();
			// create EcuShortTestPanel for each DTCContainer
			addErrortypePanel(rootElements, group, filter, doExpandDtcsWithErrors, shtUiData, groupName, showMil);
		}
	}

	private void handleGroups(final DtcStatusFilter filter, final boolean doExpandDtcsWithErrors,
			final ShortTestUIData shtUiData, final GroupContainerList groups, final boolean showMil) {
		GroupComparator<DtcContainerList<DtcContainer>> comparator = new GroupComparator();
		// List.sort reorders the caller's groups list in place.
		groups.sort(comparator);
		for (DtcContainerList<DtcContainer> group : groups) {
			MessageModel groupName = group.getGroupName();
			group.sortDtcContainers();
			List<DtcContainer> rootElements = group.getSortedRootElements();
			// generate either just one panel, if it's not groupMember or create a
			// EcuShortTestPanel for each DTCContainer
			if (!group.isPartOfGroup()) {
				// Only the first root element is shown, directly and without a header panel. The
				// list must not be empty, or get(0) throws.
				showDtcContainer(rootElements.get(0), group, filter, doExpandDtcsWithErrors, shtUiData, null, showMil);
			} else {
				addGroupPanel(rootElements, group, filter, doExpandDtcsWithErrors, shtUiData, groupName, showMil);
			}
		}
	}

	private void addGroupPanel(List<DtcContainer> rootElements, DtcContainerList<DtcContainer> dtcContainerList,
			DtcStatusFilter filter, boolean doExpandDtcsWithErrors, ShortTestUIData shtUiData, MessageModel groupName,
			boolean showMil) {
		// The final false is the only difference from addErrortypePanel.
		GroupShortTestPanel groupPanel = new GroupShortTestPanel(groupName.getLocalisedString(), dtcContainerList,
				showMil, false);
		getEcuRootSpace().add(groupPanel, getSinglDtcLineConstraints());
		// The header panel stays unfolded if any member has a problem or is the selected ECU. The
		// non-short-circuit |= still creates every member panel after the first true; || would
		// skip the rest. Example: with three members where only the second has an exception,
		// unfold ends true and setShouldBeFolded(false) is called.
		boolean unfold = false;
		for (DtcContainer containerInGroup : rootElements) {
			unfold |= showDtcContainer(containerInGroup, dtcContainerList, filter, doExpandDtcsWithErrors, shtUiData,
					groupPanel, showMil);
		}
		groupPanel.setShouldBeFolded(unfold ? false : true);
	}

	private void addErrortypePanel(List<DtcContainer> rootElements, DtcContainerList<DtcContainer> dtcContainerList,
			DtcStatusFilter filter, boolean doExpandDtcsWithErrors, ShortTestUIData shtUiData, MessageModel groupName,
			boolean showMil) {
		GroupShortTestPanel groupPanel = new GroupShortTestPanel(groupName.getLocalisedString(), dtcContainerList,
				showMil, true);
		getEcuRootSpace().add(groupPanel, getSinglDtcLineConstraints());
		boolean unfold = false;
		for (DtcContainer containerInGroup : rootElements) {
			unfold |= showDtcContainer(containerInGroup, dtcContainerList, filter, doExpandDtcsWithErrors, shtUiData,
					groupPanel, showMil);
		}
		groupPanel.setShouldBeFolded(unfold ? false : true);
	}

	@SuppressWarnings("rawtypes")
	private void revalidateGUI(final List dtcContainers) {
		// Steps run in order: hide the label, refresh the UI, attach listeners to the now-complete
		// support list, notify, then revalidate.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The label stays visible for an empty list, as set in updateData.
				if (!dtcContainers.isEmpty()) {
					hideEmptyLabel();
				}
				getEcuRootSpace().updateUI();
				registerDtcSelectionListers();

				if (stateListener != null) {
					stateListener.onDataUpdateComplete();
				}

				getEcuRootSpace().revalidate();
			}
		});
	}

	public void setStateListener(ShortTestPanelStateListener listener) {
		stateListener = listener;
	}

	private boolean showDtcContainer(final DtcContainer data, DtcContainerList<DtcContainer> dtcContainerList,
			DtcStatusFilter filter, boolean doExpandDtcsWithErrors, ShortTestUIData shtUiData,
			GroupShortTestPanel groupPanel, boolean showMil) {
		/* Fold GroupShortTestPanel if no ECU was unfolded */
		boolean unfoldGroupPanel = false;
		// create and add EcuShortTestPanel to rootSpace
		EcuShortTestPanel panel = createEcuShortTestPanel(data, filter, shtUiData, groupPanel, showMil);
		getEcuRootSpace().add(panel, getSinglDtcLineConstraints());

		// A container counts as a problem if it carries an exception or has any DTC matching the
		// filter.
		boolean hasProblem = checkForProblem(data, filter);
		unfoldGroupPanel = unfoldRequired(data, shtUiData, hasProblem);
		expand(doExpandDtcsWithErrors, panel, hasProblem);

		return unfoldGroupPanel;
	}

	private boolean unfoldRequired(final DtcContainer data, final ShortTestUIData shtUiData,
			final boolean hasProblem) {
		// Unfold is also required when the container's getName() equals the selected ECU. The
		// preselection check in createEcuShortTestPanel compares the localised ECU name instead.
		if (!hasProblem && (shtUiData == null || !data.getName().equals(shtUiData.getSelectedEcu()))) {
			return false;
		}
		return true;
	}

	private boolean checkForProblem(final DtcContainer data, final DtcStatusFilter filter) {
		if (data.getException() != null || data.hasDtcsApplicableForFilter(filter)) {
			return true;
		}
		return false;
	}

	private void expand(final boolean doExpandDtcsWithErrors, final EcuShortTestPanel panel,
			final boolean hasProblem) {
		// A panel is only expanded, never collapsed here, and only when both flags are true.
		if (doExpandDtcsWithErrors) {
			if (hasProblem) {
				panel.setExpanded(true, true, false);
			}
		}
	}

	private EcuShortTestPanel createEcuShortTestPanel(final DtcContainer container, final DtcStatusFilter filter,
			final ShortTestUIData shtUiData, GroupShortTestPanel groupMember, boolean showMil) {
		EcuShortTestPanel panel = new EcuShortTestPanel(container, filter, presenterAttributes, groupMember, showMil);

		DTCSelectionSupport dtcSelectionSupport = panel.getEcuPanel().getDTCSelectionSupport();
		dtcSelectionSupportList.add(dtcSelectionSupport);
		// This panel listens to every new support, which keeps DTC selections exclusive across
		// panels.
		dtcSelectionSupport.addDtcSelectionLister(this);
		panel.setEcuSelectionSupport(selectionHelper);

		/* check for selected ECU */
		if (shtUiData != null && container.getEcuName().getLocalisedString().equals(shtUiData.getSelectedEcu())) {
			// Firing the ECU selection also reaches this panel's own selectionChanged, which
			// clears the DTC selections of the supports created so far.
			selectionHelper.fireEcuSelectionChange(panel, container);
			panel.setExpanded(true, true, true);
		}
		return panel;
	}

	/**
	 * One constraints object is shared and created lazily. GridBagLayout copies constraints on
	 * add, and gridy stays RELATIVE, so each added component goes into the next row of column 0.
	 */
	private GridBagConstraints getSinglDtcLineConstraints() {
		if (singleDtcLineConstraints == null) {
			singleDtcLineConstraints = new GridBagConstraints();
			singleDtcLineConstraints.anchor = GridBagConstraints.NORTH;
			singleDtcLineConstraints.fill = GridBagConstraints.HORIZONTAL;
			singleDtcLineConstraints.weightx = 1.0;
			singleDtcLineConstraints.gridx = 0;
		}

		return singleDtcLineConstraints;
	}

	public void disposeRootSpace() {
		// Each child is disposed via Base.dispose but not removed; updateData calls removeAll
		// afterwards.
		Component[] components = getEcuRootSpace().getComponents();
		for (int i = 0; i < components.length; ++i) {
			Base.dispose(components[i]);
		}
	}

	@Override
	public void dispose() {
		// Listeners are detached while the support list still holds the panels. Clearing
		// stateListener stops a still-pending revalidateGUI from notifying.
		unregisterDtcSelectionListers();
		Base.dispose(selectionHelper);
		disposeRootSpace();
		stateListener = null;
	}

	protected JPanel getEcuRootSpace() {
		if (ecuRootSpace == null) {
			ecuRootSpace = new JPanel();
			ecuRootSpace.setBackground(Color.white);
			ecuRootSpace.setLayout(new GridBagLayout());
		}
		return ecuRootSpace;
	}

	// == Handling of DTC selection. == //
	public void addDtcSelectionListener(DtcSelectionListener l) {
		dtcListeners.add(l);
	}

	public void removeDtcSelectionListener(DtcSelectionListener l) {
		dtcListeners.remove(l);
	}

	private void registerDtcSelectionListers() {
		// Every support gets every external listener: for example, 3 supports and 2 listeners make
		// 6 add calls.
		for (int i = 0; i < dtcSelectionSupportList.size(); ++i) {

			DTCSelectionSupport support = dtcSelectionSupportList.get(i);
			for (int j = 0; j < dtcListeners.size(); ++j) {

				DtcSelectionListener l = dtcListeners.get(j);
				support.addDtcSelectionLister(l);
			}
		}
	}

	public void unregisterDtcSelectionListers() {
		// This must run before a rebuild clears dtcSelectionSupportList, or the old supports keep
		// their listeners.
		for (int i = 0; i < dtcSelectionSupportList.size(); ++i) {

			DTCSelectionSupport support = dtcSelectionSupportList.get(i);
			for (int j = 0; j < dtcListeners.size(); ++j) {
				DtcSelectionListener l = dtcListeners.get(j);
				support.removeDtcSelectionLister(l);
			}
		}
	}

	// ====== Handling of ECU selection ====//
	public void addEcuSelectionListener(EcuSelectionListener l) {
		selectionHelper.addEcuSelectionListener(l);
	}

	public void removeEcuSelectionListener(EcuSelectionListener l) {
		selectionHelper.removeEcuSelectionListener(l);
	}

	@Override
	public void selectionChanged(EcuSelectionEvent event) {
		// Any ECU selection clears the DTC selection in every panel.
		for (int i = 0; i < dtcSelectionSupportList.size(); ++i) {
			DTCSelectionSupport support = dtcSelectionSupportList.get(i);
			support.clearSelection();
		}
	}

	@Override
	public void doubleclicked(EcuSelectionEvent event) {
		// do nothing
	}

	@Override
	public void selectionChanged(DtcSelectionEvent event) {
		// A DTC selection clears the ECU selection and the DTC selection in every other support.
		// The source keeps its own selection.
		selectionHelper.clearSelection();
		for (int i = 0; i < dtcSelectionSupportList.size(); ++i) {
			DTCSelectionSupport support = dtcSelectionSupportList.get(i);
			if (support != event.getSource()) {
				support.clearSelection();
			}
		}
	}
	
	protected void clearDtcSelection() {
		for (int i = 0; i < dtcSelectionSupportList.size(); ++i) {
			// Unlike selectionChanged, this clears the source support too.
			dtcSelectionSupportList.get(i).clearSelection();
		}
	}

	@Override
	public void cciClicked(EcuSelectionEvent event) {
		// do nothing
	}

	/**
	 * Returns the index within selectablePanels of the last expanded found panel, or -1. Along the
	 * way it unfolds every group header and collapses every expanded ECU panel, so only the target
	 * ends up expanded.
	 */
	private int initSelectablePanels(List<ItemShortTestPanel> selectablePanels, Component[] components) {
		int currentSelection = -1;

		for (int i = 0; i < components.length; ++i) {
			Component component = components[i];
			if (component instanceof EcuShortTestPanel) {
				currentSelection = initSelectablePanelEcuShortTestPanel(selectablePanels, currentSelection, component);
			} else if (component instanceof GroupShortTestPanel) {
				((GroupShortTestPanel) component).setShouldBeFolded(false);
				((GroupShortTestPanel) component).checkFoldStatus();
			}
		}
		return currentSelection;
	}

	private int initSelectablePanelEcuShortTestPanel(List<ItemShortTestPanel> selectablePanels, int currentSelection,
			Component component) {
		EcuShortTestPanel panel = (EcuShortTestPanel) component;
		// Only panels whose containers are marked found are selectable. The expanded state is read
		// before the panel is collapsed below.
		if (panel.getDtcContainer().getFound()) {
			selectablePanels.add(panel);
			if (panel.isExpanded()) {
				currentSelection = selectablePanels.size() - 1;
			}
		}
		// Panels that are not found are collapsed as well.
		if (panel.isExpanded()) {
			panel.setExpanded(false, true, true);
		}
		return currentSelection;
	}

	public void selectFindResult(boolean next, boolean previous) {
		List<ItemShortTestPanel> selectablePanels = new ArrayList<>();

		int currentSelection = initSelectablePanels(selectablePanels, getEcuRootSpace().getComponents());

		// When next and previous are both false, the first found panel is chosen.
		currentSelection = countNextSelectionIndex(currentSelection, next, previous, selectablePanels.size());

		if (!selectablePanels.isEmpty()) {
			// The index is valid here because countNextSelectionIndex wrapped it into 0 to size-1
			// for a non-empty list.
			final ItemShortTestPanel found = selectablePanels.get(currentSelection);
			final ItemShortTestPanel firstFound = found;

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					found.setExpanded(true, true, true);
					if (getEcuRootSpace() != null) {
						Rectangle r = firstFound.getParent().getBounds();
						getEcuRootSpace().scrollRectToVisible(r);
					}
				}
			});
		}
	}

	/**
	 * Examples with maxCount 4: from 3 with next, 4 wraps to 0; from 0 with previous, -1 wraps to
	 * 3; from -1, the result is always 0. With maxCount 0 the result is meaningless, and the
	 * caller skips the empty list.
	 */
	private int countNextSelectionIndex(int aCurrentSelection, boolean next, boolean previous, int maxCount) {
		int currentSelection = aCurrentSelection;
		if (currentSelection == -1 || (!next && !previous)) {
			currentSelection = 0;
		} else if (next) {
			currentSelection++;
		} else if (previous) {
			currentSelection--;
		}

		if (currentSelection < 0) {
			currentSelection = maxCount - 1;
		}
		if (currentSelection >= maxCount) {
			currentSelection = 0;
		}

		return currentSelection;
	}

	protected void updateStatusIcons() {
		// Only direct children of the root space are refreshed. ECU panels in a group are also
		// direct children, because each panel is added to the root rather than to its header.
		for (Component component : getEcuRootSpace().getComponents()) {
			if (component instanceof ItemShortTestPanel) {
				((ItemShortTestPanel) component).updateStatusIcons();
			}
		}
	}
}
