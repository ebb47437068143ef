/*
 * Shows the short test's instructions result in a collapsible status panel. The constructor gives
 * the base class a left-aligned header panel, a second panel, a result table built from the tool's
 * instructions container and a background colour. The base class drives status handling and calls
 * the hooks here. These hooks supply the status icon, localised messages from one resource class,
 * the refresh icon key, the result texts and the tests for which statuses count as available. On
 * an available response the detail table is filled from the service result.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.ixtatia.xentry.bdd.ResultViewTexts;
import com.ixtatia.xentry.bdd.instructions.InstructionsResultTable;
import com.ixtatia.xentry.bdd.service.BddService;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;
import com.ixtatia.xentry.bdd.service.InstructionResult;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class InstructionsPanel extends CollapsibleStatusPanel<InstructionsResultTable>{
	private static final int CLSID = 0x1bd6;
	
	/**
	 * Resource ids within the CLSID resource class, looked up through Res.get by the message
	 * getters.
	 */
	private static final int RES_PROPOSAL_WAITING = 1;
	private static final int RES_NOTAVAILABLE = 2;
	private static final int RES_AVAILABLE = 3;
	private static final int RES_ERROR_NOT_SEND = 4;
	private static final int RES_ERROR_NO_RESPONSE = 5;
	private static final int RES_ERROR_NOT_EVALUATED = 6;
	private static final int RES_ERROR_CONFIGURATION = 7;
	
	private static final String ICON_KEY_REFRESH = "instructions.statuspanel.refresh";

	public InstructionsPanel(ShortTestTool shorttest) {
		super(shorttest, new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1)), new JPanel(), new InstructionsResultTable(shorttest.getInstructionsContainerAsInstructionsContainer()), SwingDeliveryUIIndia.getInstructionsPanelBgColor());
	}

	@Override
	protected ImageIcon getCurrentStatusIcon() {
		Image image = null;
		// The first match wins, in the order error, processing, not available, available without
		// proposals, available; a status that is both available and available without proposals
		// therefore gets the no-proposals icon. Each icon is scaled to the row height.
		if (status.isError()) {
			image = XentryIconsProvider.getInstance().getScaledImage("instructions.statusbar.error", -1, SwingDeliveryUI.getRowHeight());
		} else if (status.isProcessing()) {
			image = XentryIconsProvider.getInstance().getScaledImage("instructions.statusbar.calculating", -1, SwingDeliveryUI.getRowHeight());
		} else if (status.isNotAvailable()) {
			image = XentryIconsProvider.getInstance().getScaledImage("instructions.statusbar.notavailablenoshorttest", -1, SwingDeliveryUI.getRowHeight());
		} else if (status.isInstructionsAvailableWithoutProposals()) {
			image = XentryIconsProvider.getInstance().getScaledImage("instructions.statusbar.availablenoproposals", -1, SwingDeliveryUI.getRowHeight());
		} else if (status.isInstructionsAvailable()) {
			image = XentryIconsProvider.getInstance().getScaledImage("instructions.statusbar.available", -1, SwingDeliveryUI.getRowHeight());
		}

		// When no case matches, no icon is returned.
		if (image != null) {
			return new ImageIcon(image);
		} else {
			return null;
		}
	}
	
	@Override
	protected void handleAvailableResponse(BddService.BddDataType aBddType) {
		// The base handling runs first, then the result for this data type is fetched and rendered
		// into the table.
		super.handleAvailableResponse(aBddType);
		InstructionResult instructionsResult = bddService.getInstructionResult(aBddType);
		resultTable.renderDetailTable(instructionsResult);
	}

	@Override
	protected String getStatusIsAvailableMessage() {
		return Res.get(CLSID, RES_AVAILABLE);
	}

	@Override
	protected String getStatusNotAvailableWithoutProposalsMessage() {
		return Res.get(CLSID, RES_NOTAVAILABLE);
	}
	@Override
	protected String getStatusNotAvailableMessage() {
		return Res.get(CLSID, RES_NOTAVAILABLE);
	}
	@Override
	protected String getStatusProcessingMessage() {
		return Res.get(CLSID, RES_PROPOSAL_WAITING);
	}
	@Override
	protected String getConfigurationErrorMessage() {
		return Res.get(CLSID, RES_ERROR_CONFIGURATION);
	}
	@Override
	protected String getParsingErrorMessage() {
		return Res.get(CLSID, RES_ERROR_NOT_EVALUATED);
	}
	@Override
	protected String getCommunicationErrorMessage() {
		return Res.get(CLSID, RES_ERROR_NOT_SEND);
	}
	@Override
	protected String getTimeoutErrorMessage() {
		return Res.get(CLSID, RES_ERROR_NO_RESPONSE);
	}

	@Override
	protected String getRefreshIcon() {
		return ICON_KEY_REFRESH;
	}
	
	@Override
	protected ResultViewTexts getResultViewTexts() {
		// Without a tool reference there are no texts, and null is returned.
		if(shorttest != null){	
			return shorttest.getInstructionsContainerAsInstructionsContainer();
		}
		return null;
	}

	@Override
	protected boolean isAvailable(BddStatusHolder aStatus) {
		// These two predicates let the base class decide which statuses count as available for
		// instructions.
		return aStatus.isInstructionsAvailable();
	}

	@Override
	protected boolean isAvailableNoProposals(BddStatusHolder aStatus) {
		return aStatus.isInstructionsAvailableWithoutProposals();
	}	
}
