package com.pelrelix.ds.gradex.tactic.presenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.service.diag.india.InDiaInterfaceIntegrationFrameService;
import com.beltefen.indiaes.service.diag.india.PresenterPskContextMenuService;
import com.pelrelix.ds.gradex.authoring.InDiaPresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterCautionIndiaItemBean;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import com.pelrelix.ds.gradex.presentation.controls.EditPaneBrowser;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * P1: an InDia presenter tactic's screen turns its highlighted term into a PSK link, and the
 * link menu's wiring-diagram entry starts the named frame service with the term's PSK.
 */
class InDiaPresenterTacticTest {

	@Test
	void highlightedTermBecomesLinkWhoseMenuStartsTheNamedService() throws Exception {
		Session session = new Session();
		PresenterPskContextMenuService psk = new PresenterPskContextMenuService();
		psk.setEnabled(true);
		psk.setMenuItemAvailable("DynaSchemService", true);
		session.addService(psk);
		List<String> calls = new ArrayList<>();
		session.addService((InDiaInterfaceIntegrationFrameService) (name, arg) -> calls.add(name + ":" + arg));
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "P1");

		InDiaPresenterTactic tactic = new InDiaPresenterTactic();
		tactic.getHighlightableMapping().put(new SimpleMessage("switch S9"), "S9");
		PresenterCautionIndiaItemBean caution = new PresenterCautionIndiaItemBean();
		caution.setNameValue("Check switch S9 first");
		tactic.add(caution);
		WorkUtilities.runLater(() -> {
			try {
				tactic.execute(presentation.getTacticContext(), new TacticListener() {
					public void tacticComplete(TacticResult result) {
					}

					public void tacticException(ExceptionEvent event) {
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		for (int i = 0; i < 200 && presentation.getPresenterCount() == 0; i++) {
			Thread.sleep(50);
		}
		InDiaPresenterTacticSwingPresenter presenter = (InDiaPresenterTacticSwingPresenter) presentation.getTopPresenter();
		for (int i = 0; i < 200 && find(presenter.getContent(), EditPaneBrowser.class) == null; i++) {
			Thread.sleep(50);
		}
		String page = find(presenter.getContent(), EditPaneBrowser.class).getText();
		assertTrue(page.contains("<a href=\"callWithSpk://S9\">switch"), page);

		InDiaPresenterHyperlinkListener links = new InDiaPresenterHyperlinkListener(presenter, tactic);
		Method menuAction = InDiaPresenterHyperlinkListener.class.getDeclaredMethod("handleMenuItemAction", int.class, String.class);
		menuAction.setAccessible(true);
		menuAction.invoke(links, 0, "S9");
		assertEquals(List.of("DynaSchemService:S9"), calls);
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
