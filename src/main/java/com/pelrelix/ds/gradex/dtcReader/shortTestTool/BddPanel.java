/*
 * Shows BDD status and results in a collapsible panel built on the base status panel. It supplies
 * the status and error texts from resource class CLSID, picks the status icon from the current
 * status, and gives the refresh icon key. It answers the availability checks by asking the status
 * holder. Opening the panel logs a usage record with the shorttest and request sequence numbers.
 * An available result is drawn into the result table.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.ixtatia.xentry.bdd.BddResultsTable;
import com.ixtatia.xentry.bdd.BddStatusImageLoader;
import com.ixtatia.xentry.bdd.ResultViewTexts;
import com.ixtatia.xentry.bdd.service.BddResult;
import com.ixtatia.xentry.bdd.service.BddService;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dataCollection.LogManuallyData;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BddPanel extends CollapsibleStatusPanel<BddResultsTable>   {
	private static final int CLSID = 6644;
	private static final int RES_PROPOSAL_WAITING = 1;
	private static final int RES_NOTAVAILABLE = 2;
	private static final int RES_AVAILABLE = 3;
	private static final int RES_ERROR_NOT_SEND = 4;
	private static final int RES_ERROR_NO_RESPONSE = 5;
	private static final int RES_ERROR_NOT_EVALUATED = 6;
	private static final int RES_ERROR_CONFIGURATION = 7;

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(BddPanel.class);
	
	private static final String LOG_USAGE_BDD_FUNCTION = "BDD_Screen_Visited_";
	private static final String LOG_USAGE_BDD_ITEM = "Result";
	private static final String LOG_USAGE_BDD_VALUE = "Shown";

	private static final String ICON_KEY_REFRESH = "bdd.shorttest.refresh";
	
	public BddPanel(ShortTestTool shorttest) {
		// The title panel is a left-aligned flow layout with no horizontal gap and a 1 pixel
		// vertical gap. The result table is built from the shorttest session and its BDD
		// container.
		super(shorttest, new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1)), new JPanel(),
				new BddResultsTable(shorttest.getSession(), shorttest.getBddContainerAsBddContainer()),
				SwingDeliveryUIIndia.getBddPanelBgColor());
	}
	
	@Override
	protected ImageIcon getCurrentStatusIcon() {
		return BddStatusImageLoader.getInstance().loadIcon(status);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void expandCollapsePanel(ActionEvent e) {
		// isExpanded() still shows the state from before the toggle, so false here means the panel
		// is about to open. Logging therefore happens only when it opens, not when it closes, and
		// it runs before super flips the state.
		if (!isExpanded()) {
			// Panel now expanded -> log diagnosis usage
			int shorttestSeqNum = bddService.getShorttestSeqNum(bddType);
			int bddRequestSeqNum = bddService.getBddRequestSeqNum(bddType);
			// The usage key is LOG_USAGE_BDD_FUNCTION followed by the sequence string that the
			// service builds from both sequence numbers for the current bddType.
			String sequenceString = bddService.formatSequenceString(shorttestSeqNum, bddRequestSeqNum);

			LOGGER.info("XENTRY.SHORTTESTUI.0092", new LogManuallyData(shorttest, LOG_USAGE_BDD_FUNCTION + sequenceString, LOG_USAGE_BDD_ITEM, LOG_USAGE_BDD_VALUE));
		}
		super.expandCollapsePanel(e);
	}
	
	@Override
	protected void handleAvailableResponse(BddService.BddDataType aBddType){
		// super enables the plus/minus toggle first. The base class calls this method inside its
		// Swing-thread runnable, so the table is rendered on the event thread.
		super.handleAvailableResponse(aBddType);
		
		BddResult bddResult = bddService.getResult(aBddType);
		this.resultTable.renderDetailTable(bddResult, aBddType);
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
		// This returns the same resource text as the "available without proposals" case.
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
		return Res.get(CLSID, 6);
	}
	@Override
	protected String getCommunicationErrorMessage() {
		return Res.get(CLSID, 4);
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
		// The base constructor calls this from init(), after it has assigned shorttest. Returning
		// null makes the base class skip the content area and the refresh listener.
		if (this.shorttest != null) {
			return this.shorttest.getBddContainerAsBddContainer();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isAvailable(BddStatusHolder aStatus) {
		// The base class uses this both to choose the title text and to decide whether the panel
		// can be expanded.
		return aStatus.isBddAvailable();
	}

	@Override
	protected boolean isAvailableNoProposals(BddStatusHolder aStatus) {
		return aStatus.isBddAvailableWithoutProposals();
	}
}
