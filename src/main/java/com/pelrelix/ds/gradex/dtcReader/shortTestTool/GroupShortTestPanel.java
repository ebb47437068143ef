/*
 * Groups several ECU short-test panels under one EcuTitlePanel heading and controls their
 * visibility as a unit. Each registered sub-panel carries a flag that is true when the last filter
 * pass found it hidden. Folding or expanding then shows only the sub-panels whose flag is false.
 * filter decides from the sub-panels whether the group itself stays visible, then records their
 * new flags.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.Sortable;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.BorderLayout;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GroupShortTestPanel extends ItemShortTestPanel implements Sortable {

	/**
	 * Insertion order is kept, so sub-panels are walked in the order they were added; re-adding a
	 * panel resets its flag to false.
	 */
	private final Map<JPanel, AtomicBoolean> ecuPanelsOfGroup = new LinkedHashMap<>();
	private boolean shouldBeFolded;
	private final String groupName;

	private final DtcContainerList<DtcContainer> dtcContainers;

	public GroupShortTestPanel(String name, DtcContainerList<DtcContainer> dtcContainers, boolean showMil, boolean errorTypeGrouping) {
		this.groupName = name;
		this.dtcContainers = dtcContainers;
		setLayout(new BorderLayout());
		this.titlePanel = new EcuTitlePanel(groupName, dtcContainers, getEcuRootSpace(), showMil);

		if(errorTypeGrouping) {
			titlePanel.setBackground(SwingDeliveryUIIndia.getShortTestErrortypeGroupingPanelColor());
		}
		else {
			titlePanel.setBackground(SwingDeliveryUIIndia.getShortTestEcuGroupingPanelColor());
		}

		add(titlePanel, BorderLayout.CENTER);
	}

	@Override
	public void containerChildEventOccured(EventObject e) {
		// Sub-panels are shown when the title reports not expanded at the moment the event
		// arrives, and hidden otherwise.
		setSubPanelsVisible(!titlePanel.isExpanded());
	}

	private void setSubPanelsVisible(boolean visible) {
		for (Map.Entry<JPanel, AtomicBoolean> subPanel : ecuPanelsOfGroup.entrySet()) {
			// A panel flagged by the filter stays hidden even when the group is shown.
			boolean compVis = visible && !subPanel.getValue().get();
			subPanel.getKey().setVisible(compVis);
		}

	}

	@Override
	protected JPanel getEcuRootSpace() {
		if (ecuRootSpace == null) {
			ecuRootSpace = new JPanel();
			ecuRootSpace.setLayout(new BorderLayout());
		}
		return ecuRootSpace;
	}

	public void addEcuShortTestPanel(JPanel subPanel) {
		// New panels start unflagged, so they show on the next expand until a filter pass marks
		// them.
		ecuPanelsOfGroup.put(subPanel, new AtomicBoolean(false));
	}

	@Override
	public void setExpanded(boolean expanded, boolean spreadEvent, boolean scroll) {
		// Deferred to the event dispatch thread, so the change is applied after the caller has
		// returned.
		SwingUtilities.invokeLater(() -> {
			titlePanel.setExpanded(expanded, spreadEvent, scroll);
			setSubPanelsVisible(expanded);
		});

	}

	public void checkFoldStatus() {
		setExpanded(!shouldBeFolded, false, false);
	}

	public boolean isShouldBeFolded() {
		return shouldBeFolded;
	}

	public void setShouldBeFolded(boolean shouldBeFolded) {
		this.shouldBeFolded = shouldBeFolded;
	}

	public void filter(boolean active) {
		// checkFoldStatus only queues the expand, so the loop below reads sub-panel visibility as
		// it was before this call.
		checkFoldStatus();
		if (active) {
			setVisible(false);

			// The group stays visible if any sub-panel is. For example, with A hidden and B shown
			// the group shows, and the flags become A true and B false.
			for (Map.Entry<JPanel, AtomicBoolean> subPanel : ecuPanelsOfGroup.entrySet()) {
				if (subPanel.getKey().isVisible()) {
					setVisible(true);
					break;
				}
			}
			updateFilterActiveFlags();
		} else {
			setVisible(true);
			updateFilterActiveFlags();
		}

	}

	private void updateFilterActiveFlags() {
		for (Map.Entry<JPanel, AtomicBoolean> subPanel : ecuPanelsOfGroup.entrySet()) {
			subPanel.getValue().set(!subPanel.getKey().isVisible());
		}
	}

	@Override
	public void dispose() {
		ecuPanelsOfGroup.clear();
	}

	@Override
	public String getSortKey() {
		return groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public DtcContainerList<DtcContainer> getDtcContainers() {
		return dtcContainers;
	}

	@Override
	protected void updateStatusIcons() {
		getTitlePanel().updateStatusIcons();
	}
	
}
