/*
 * Provides a collapsible panel that listens to a BddService for one data type and mirrors its
 * status in a title icon and text. Construction stores the panels and reads the top and bottom
 * texts, then builds the GUI on the Swing thread, collapsed and disabled. startBddServiceAndListen
 * must be called before any use of bddService: removing the listener, refreshing, or clicking to
 * resend. Each stateChanged call for the current type stores the status and its message, then
 * handleStateChange on the Swing thread updates the title and either enables the content,
 * collapses it, or offers a refresh. Subclasses supply the texts, the icons and the availability
 * tests.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.bosch.ds.gradex.shorttest.results.XmlShorttestResultGenerator;
import com.ixtatia.xentry.bdd.ResultTable;
import com.ixtatia.xentry.bdd.ResultViewTexts;
import com.ixtatia.xentry.bdd.service.BddService;
import com.ixtatia.xentry.bdd.service.BddService.BddDataType;
import com.ixtatia.xentry.bdd.service.BddService.ErrorDetail;
import com.ixtatia.xentry.bdd.service.BddServiceListener;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class CollapsibleStatusPanel<T extends ResultTable> extends PlusMinusButtonPanel implements BddServiceListener {
	
	/**
	 * This empty text is used when no message is authored and as the fallback for a status or
	 * error that matches no case.
	 */
	private static final String NO_AUTHORED_TEXT = "";
	private static final String HTML_START_TAG = "<html>";
	private static final String HTML_END_TAG = "</html>";
	private static final int GAP = 5;
	private static final Color PRESENTER_BG_COLOR = SwingDeliveryUI.getPresenterBackgroundColor();
	
	/**
	 * Starts as CURRENT. Only service events for this type are handled, and notifyListeners
	 * switches it.
	 */
	protected BddDataType bddType;
	protected BddStatusHolder status;
	/**
	 * stateChanged writes status and statusMessage on the caller's thread. The runnables queued
	 * for the Swing thread read them later.
	 */
	protected String statusMessage;
	protected BddService bddService;
	protected ShortTestTool shorttest;
	protected T resultTable;
	private JPanel titlePanel;
	private JPanel contentPanel;
	 
	private BrowserLabel titleLabel = new BrowserLabelInDia(NO_AUTHORED_TEXT, JLabel.LEFT); 
	private JLabel titleIcon = new JLabel();
	/**
	 * Set only by handleRefresh and cleared on every state change. It controls whether a click on
	 * the title resends the request.
	 */
	private boolean refreshEnabled;
	
	public CollapsibleStatusPanel(ShortTestTool shorttest, T resultTable, Color bgColor) {
		this(shorttest, new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1)), new JPanel(), resultTable, bgColor);
	}
	
	/**
	 * The fields are assigned before init() because init() calls getResultViewTexts, which a
	 * subclass may implement by reading shorttest.
	 */
	protected CollapsibleStatusPanel(ShortTestTool shorttest, JPanel titlePanel, JPanel contentPanel, T resultTable, Color bgColor) {
		super(titlePanel, contentPanel, bgColor);
		this.titleIcon.setHorizontalAlignment(JLabel.LEFT);
		this.titlePanel = titlePanel;
		this.resultTable = resultTable;
		this.contentPanel = contentPanel;
		this.shorttest = shorttest;
		this.bddType = BddDataType.CURRENT;
		init();
		
	}
	
	private void init() {
		boolean isContainerAvailable = false;
		MessageModel messageTop = null;
		MessageModel messageBottom = null;

		if (this.shorttest != null) {
			ResultViewTexts resultViewTexts = getResultViewTexts();
			if (resultViewTexts != null) {
				isContainerAvailable = true;
				messageTop = resultViewTexts.getResultViewTopTextAsMessageModel();
				messageBottom = resultViewTexts.getResultViewBottomTextAsMessageModel();
				addTitlePaneMouseListener(new BddRefreshListener());
			}
		}
		// The text is wrapped in html tags so the label renders the localized string as HTML. For
		// example, "Hint" becomes "<html>Hint</html>". A missing message becomes the empty text.
		String topText = messageTop != null ? HTML_START_TAG + messageTop.getLocalisedString() + HTML_END_TAG : NO_AUTHORED_TEXT;
		String bottomText = messageBottom != null ? HTML_START_TAG + messageBottom.getLocalisedString() + HTML_END_TAG : NO_AUTHORED_TEXT;
		initGuiPanels(isContainerAvailable, topText, bottomText);
	}

	private void initGuiPanels(boolean addContent, String topText, String bottomText) {
		// The content area, holding the top text, the table and the bottom text, is added only
		// when result texts exist. It starts collapsed, and the toggle stays disabled until an
		// available status arrives.
		SwingUtilities.invokeLater(() -> {
			titlePanel.add(titleIcon);
			titlePanel.add(titleLabel);
			if (addContent) {
				contentPanel.setLayout(new BorderLayout(GAP, GAP));
				contentPanel.add(createMessageLabel(topText), BorderLayout.NORTH);
				contentPanel.add(resultTable, BorderLayout.CENTER);
				contentPanel.add(createMessageLabel(bottomText), BorderLayout.SOUTH);
				setExpanded(false, false, true);
			}
			enablePlusMinusAction(false);
		});
	}
	
	private BrowserLabel createMessageLabel(String text) {
		BrowserLabel label = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(text, JLabel.LEFT);
		label.setOpaque(true);
		label.setBackground(PRESENTER_BG_COLOR);
		return label;
	}
	
	public void startBddServiceAndListen() {
		if (bddService == null) {
			// The service is looked up once and reused. notifyListeners then pushes the current
			// state at once, so the title fills in without waiting for the next change.
			bddService = (BddService) shorttest.getSession().getService(BddService.SERVICE_SELECTOR);
		}
		bddService.addListener(this);
		bddService.notifyListeners();
	}
	
	public void removeBddServiceListener() {
		// This needs startBddServiceAndListen to have run first, because bddService is only set
		// there.
		bddService.removeListener(this);
	}
	
	/**
	 * Events for another data type are dropped. A null status leaves the previous status and
	 * message in place. The message is built here, before the Swing-thread update is queued.
	 */
	public void stateChanged(BddDataType aBddType, BddStatusHolder aStatus,	ErrorDetail errorDetail) {
		if (this.bddType != aBddType) {
			return;
		}
		if (aStatus != null) {
			this.status = aStatus;
			this.statusMessage = getStatusMessage(aStatus, errorDetail);
			handleStateChange(aBddType);
		}
	}

	protected String getStatusMessage(BddStatusHolder aStatus, BddService.ErrorDetail errorDetail) {
		String message;
		// The order of checks decides the text. Error wins over processing, processing over not
		// available, and then the subclass availability tests apply. A status that matches none of
		// them gets the empty text.
		if (aStatus.isError()) {
			message = getStatusErrorMessage(errorDetail);
		} else if (aStatus.isProcessing() ) {
			message = getStatusProcessingMessage();
		} else if (aStatus.isNotAvailable()) {
			message = getStatusNotAvailableMessage();
		} else if (isAvailable(aStatus)) {
			message = getStatusIsAvailableMessage();
		} else if (isAvailableNoProposals(aStatus)) {
			message = getStatusNotAvailableWithoutProposalsMessage();
		} else {
			message = NO_AUTHORED_TEXT;
		}
		return message;
	}

	protected abstract boolean isAvailable(BddStatusHolder aStatus);
	protected abstract boolean isAvailableNoProposals(BddStatusHolder aStatus);
	
	protected String getStatusErrorMessage(BddService.ErrorDetail errorDetail) {
		String message;
		switch (errorDetail) {
		case TIMEOUT_ERR:
			message = getTimeoutErrorMessage();
			break;
		case COMMUNICATION_ERR:
			message = getCommunicationErrorMessage();
			break;
		case PARSING_ERR:
			message = getParsingErrorMessage();
			break;
		case CONFIGURATION_ERR:
			message = getConfigurationErrorMessage();
			break;		
		default:	
			message = NO_AUTHORED_TEXT;
			break;
		}
		return message;
	}

	protected abstract ImageIcon getCurrentStatusIcon();
	 
	protected void handleStateChange(BddDataType aBddType) {
		SwingUtilities.invokeLater(() -> {
			adjustTitleAndIcon();
			// The flag is cleared before branching, so only the failure branch can turn refresh
			// back on, through handleRefresh. The available branch restores the first icon in case
			// the refresh icon had replaced it. The processing branch keeps the table rows. Any
			// other status clears the table.
			refreshEnabled = false;
			if (this.isAvailable(status)) {
				restoreFirstIcon();
				handleAvailableResponse(aBddType);
			} else if (status.isProcessing()) {
				collapseAndDisablePanel();
			} else {
				resultTable.removeAll();
				collapseAndDisablePanel();
				handleRefresh();
			}
		}); 
	}


	private void collapseAndDisablePanel() {
		setExpanded(false, false, true);
		enablePlusMinusAction(false);
	}

	protected void adjustTitleAndIcon() {
		ImageIcon icon = getCurrentStatusIcon();
		// If there is no icon, the previous icon stays shown.
		if (icon != null) { // there are cases without icon, except bdd icon
			titleIcon.setIcon(icon);
		}
		titleLabel.setText(statusMessage);
	}
	
	protected void handleAvailableResponse(BddDataType aBddType) {
		// Subclasses that override this call super so the expand toggle gets enabled.
		enablePlusMinusAction(true);
	};
	
	protected void handleRefresh() {

		// Refresh is offered only when the service reports a communication error for the current
		// type. For ENTRY it also needs at most one shorttest run. For example, ENTRY after 2 runs
		// gets no refresh, while CURRENT with a communication error gets one whatever the run
		// count.
		boolean entryPrecondition = (bddType == BddDataType.ENTRY && shorttest.getNumberOfShortTestRuns() <= 1);
		if ((entryPrecondition || bddType != BddDataType.ENTRY) && bddService.isCommunicationError(bddType)) {
			refreshEnabled = true;
			setFirstIcon ( XentryIconsProvider.getInstance().getScaledImage (
					getRefreshIcon(), -1, SwingDeliveryUI.getRowHeight()) );
		}
	}
	
	public void notifyListeners(BddDataType aBddType) {
		// A type switch collapses the panel on the Swing thread. The type is set before the
		// service is asked to notify, so the coming stateChanged passes the type filter. Nothing
		// is requested until the service has been started.
		if (bddType != aBddType) {
			// reset state when swapping between history / live data
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					setExpanded(false, false, true);
				}
			});
		}
		this.bddType = aBddType;
		if (bddService != null) {
			bddService.notifyListeners(aBddType);
		}
	}

	protected abstract String getStatusIsAvailableMessage();
	protected abstract String getStatusNotAvailableWithoutProposalsMessage();
	protected abstract String getStatusNotAvailableMessage();
	protected abstract String getStatusProcessingMessage();
	protected abstract String getConfigurationErrorMessage();
	protected abstract String getParsingErrorMessage();
	protected abstract String getCommunicationErrorMessage();
	protected abstract String getTimeoutErrorMessage();
	protected abstract String getRefreshIcon();
    protected abstract ResultViewTexts getResultViewTexts();

	protected XmlShorttestResultGenerator getXmlResultGenerator() {
		return null;
	}

    private class BddRefreshListener extends MouseAdapter {
		
		@Override
		public void mouseClicked(MouseEvent e) {
			if (refreshEnabled) {
				int shortTestsRun = shorttest.getNumberOfShortTestRuns();
				// The request is resent with the run count, a flag saying whether the current
				// shorttest was not executed, and the data type shown now.
				bddService.reSendRequest(shortTestsRun, !shorttest.wasCurrentShorttestExecuted(), bddType);
			}
		}
	}
}
