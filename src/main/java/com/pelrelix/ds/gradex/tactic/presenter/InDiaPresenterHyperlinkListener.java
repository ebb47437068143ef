package com.pelrelix.ds.gradex.tactic.presenter;

import com.beltefen.indiaes.service.diag.india.InDiaInterfaceIntegrationFrameService;
import com.beltefen.indiaes.service.diag.india.PresenterPskContextMenuService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.HyperlinkAbortListener;
import com.pelrelix.ds.gradex.authoring.MenuHyperlinkListener;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterTacticSwingPresenter;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserMenuItemInDia;
import com.pelrelix.ds.gradex.service.reporting.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.HyperlinkEvent;

@SuppressWarnings("serial")
public class InDiaPresenterHyperlinkListener extends MenuHyperlinkListener {

	/**
	 * Each RES_ constant is an index passed with CLSID to Res.get for a localised text. The six
	 * used as menu entries also serve as the action key in handleMenuItemAction.
	 */
	private static final int CLSID = 7604;
	private static final int RES_ACTIVESCHEMATIC = 0;
	private static final int RES_XWIS = 1;
	private static final int RES_IPARTS = 2;
	private static final int RES_TIPS = 3;
	private static final int RES_XOT = 4;
	private static final int RES_TIS = 8;
	private static final int RES_WARNING = 5;
	private static final int RES_NOT_AVAILABLE = 6;
	private static final int RES_NAVIGATE = 7;
	/**
	 * HtmlSectionInDia writes this same prefix into the links it builds for highlightable terms,
	 * so the two must match for the popup to open.
	 */
	public static final String CALL_SPK_PROTOCOL_STRING = "callWithSpk://";

	public InDiaPresenterHyperlinkListener(PresenterTacticSwingPresenter presenter,
	                                       PresenterTactic tactic) {
		super(presenter, tactic);
	}

	  @Override
	public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
		// Only ACTIVATED events carrying the prefix are intercepted. Other event types and
		// ordinary links still reach the base listener.
		if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED
		                && hyperlinkEvent.getDescription().startsWith(CALL_SPK_PROTOCOL_STRING)) {
			openPSKPopup(hyperlinkEvent);
		} else {
			super.hyperlinkUpdate(hyperlinkEvent);	
		}
	}

	private void openPSKPopup(HyperlinkEvent hyperlinkEvent) {
		JComponent component = (JComponent) hyperlinkEvent.getSource();
		String spkString = hyperlinkEvent.getDescription().substring(CALL_SPK_PROTOCOL_STRING.length());

		// The service is used without a null check, so the session must provide it whenever a
		// callWithSpk link can be shown.
		PresenterPskContextMenuService menuService = getPresenter().getSession().getService(PresenterPskContextMenuService.class);
		JPopupMenu menu = new JPopupMenu(Res.get(CLSID, RES_NAVIGATE));

		// Entries are added in this fixed order, which is not the numeric order of the constants.
		// If no service is available, the popup is still shown, with no entries.
		if (menuService.isMenuItemAvailable("DynaSchemService")) {
			menu.add(createMenuItem(RES_ACTIVESCHEMATIC, spkString));
		}
		if (menuService.isMenuItemAvailable("TIPSService")) {
			menu.add(createMenuItem(RES_TIPS, spkString));
		}
		if (menuService.isMenuItemAvailable("WISService")) {
			menu.add(createMenuItem(RES_XWIS, spkString));
		}
		if (menuService.isMenuItemAvailable("EPCService")) {
			menu.add(createMenuItem(RES_IPARTS, spkString));
		}
		if (menuService.isMenuItemAvailable("ASRAService")) {
			menu.add(createMenuItem(RES_XOT, spkString));
		}
		if (menuService.isMenuItemAvailable("TIS")) {
			menu.add(createMenuItem(RES_TIS, spkString));
		}
		// Uses the mouse position when the activation came from a mouse event; otherwise the menu
		// opens at the component's origin.
		int x = 0;
		int y = 0;
		if (hyperlinkEvent.getInputEvent() instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) hyperlinkEvent.getInputEvent();
			x = me.getX();
			y = me.getY();
		}
		menu.show(component, x, y);	
	}

	private void handleMenuItemAction(int actionType, String spkString) {
		// RES_WARNING, RES_NOT_AVAILABLE and RES_NAVIGATE never arrive here, because
		// createMenuItem is only called with the six menu constants.
		switch (actionType) {
		case RES_ACTIVESCHEMATIC:
			startPlugin("DynaSchemService", spkString);
			break;
		case RES_XWIS:
			startPlugin("WISService", spkString);
			break;
		case RES_IPARTS:
			startPlugin("EPCService", spkString);
			break;
		case RES_TIPS:
			startPlugin("TIPSService", spkString);
			break;
		case RES_XOT:
			startPlugin("ASRAService", spkString);
			break;
		case RES_TIS:
			// TIS is not started as a plugin. It opens in its own window on a URL that the menu
			// service builds from the link value.
			startTISPopup(spkString);
			break;
		default:
			break;
		}
	}

	private void startTISPopup(String spkString) {
		PresenterPskContextMenuService menuService = getPresenter().getSession().getService(PresenterPskContextMenuService.class);
		String startTISuri = menuService.getTISPopupUrl(spkString);
		new TisPopupWindow(getPresenter().getPresentation().getPresentationPane(), startTISuri);
	}

	private void startPlugin(String pluginName, String spkString) {
		Session session = getPresenter().getSession();
		InDiaInterfaceIntegrationFrameService ifm = session.getService(InDiaInterfaceIntegrationFrameService.class);
		// Without the integration frame service no plugin can be called, so an error is reported
		// with the warning and not-available texts instead.
		if (ifm == null) {
			Reporting repServ = session.getService(Reporting.class);
			repServ.showError(Res.getWithErrorID(CLSID, RES_WARNING), Res.get(CLSID, RES_NOT_AVAILABLE));
		} else {
			PresenterPskContextMenuService menuService = session.getService(PresenterPskContextMenuService.class);
			// The service name is passed along with an argument that the menu service derives from
			// that name and the link value.
			ifm.callNamedServiceWithArgument(pluginName, menuService.getStartApplicationArgument(pluginName, spkString));
		}
	}

	private JMenuItem createMenuItem(int actionType, String spkString) {
		// actionType is also the resource index for the label, which ties each label to its
		// action.
		BrowserMenuItemInDia item = new BrowserMenuItemInDia(Res.get(CLSID, actionType));
		item.addActionListener(new MenuAction(actionType, spkString));
		return item;
	}

	/**
	 * Each menu item keeps its own action key and link value, so it acts on the link that opened
	 * its popup.
	 */
	private class MenuAction implements ActionListener {
		private int actionType;
		private String spkString;

		private MenuAction(int actionType, String spkString) {
			this.actionType = actionType;
			this.spkString = spkString;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			handleMenuItemAction(actionType, spkString);
		}
	}

	protected HyperlinkAbortListener createHyperlinkAbortListener(HyperlinkEvent event,
	                                                              PresenterTacticSwingPresenter presenter) {
		return new InDiaHyperlinkAbortListener(event.getURL(), presenter);
	}
}
