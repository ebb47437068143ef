package com.pelrelix.ds.gradex.tactic.presenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.service.diag.india.InDiaInterfaceIntegrationFrameService;
import com.beltefen.indiaes.service.diag.india.PresenterPskContextMenuService;
import com.pelrelix.ds.gradex.authoring.InDiaPresenterTactic;
import com.pelrelix.ds.gradex.authoring.InDiaTaskPresenterTactic;
import com.pelrelix.ds.gradex.authoring.PresenterCautionIndiaItemBean;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import com.pelrelix.ds.gradex.presentation.controls.EditPaneBrowser;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * P1: an InDia presenter tactic's screen turns its highlighted term into a PSK link, and the
 * link menu's wiring-diagram entry starts the named frame service with the term's PSK; with
 * automatic print-out set, OK on a presenter or task presenter screen prints it once.
 */
class InDiaPresenterTacticTest {

	@Test
	void highlightedTermBecomesLinkWhoseMenuStartsTheNamedService() throws Exception {
		Session session = new Session();
		// The PSK menu is enabled with the "DynaSchemService" entry made available.
		PresenterPskContextMenuService psk = new PresenterPskContextMenuService();
		psk.setEnabled(true);
		psk.setMenuItemAvailable("DynaSchemService", true);
		session.addService(psk);
		List<String> calls = new ArrayList<>();
		// A lambda frame service records each start as name:argument.
		session.addService((InDiaInterfaceIntegrationFrameService) (name, arg) -> calls.add(name + ":" + arg));
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "P1");

		InDiaPresenterTactic tactic = new InDiaPresenterTactic();
		// The caution text holds "switch S9", so that term should become a link to PSK S9.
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
				// The rethrow happens on the work thread, out of the test's reach; a failure shows
				// up only below, when no screen appears.
				throw new RuntimeException(e);
			}
		});
		// Polls up to about 10 seconds; if no presenter appears, the lines after it fail instead.
		for (int i = 0; i < 200 && presentation.getPresenterCount() == 0; i++) {
			Thread.sleep(50);
		}
		InDiaPresenterTacticSwingPresenter presenter = (InDiaPresenterTacticSwingPresenter) presentation.getTopPresenter();
		// The page browser is waited for separately from the presenter.
		for (int i = 0; i < 200 && find(presenter.getContent(), EditPaneBrowser.class) == null; i++) {
			Thread.sleep(50);
		}
		String page = find(presenter.getContent(), EditPaneBrowser.class).getText();
		assertTrue(page.contains("<a href=\"callWithSpk://S9\">switch"), page);

		InDiaPresenterHyperlinkListener links = new InDiaPresenterHyperlinkListener(presenter, tactic);
		// handleMenuItemAction is private and reached by reflection, so renaming it or changing
		// its parameters breaks this only at run time. Entry 0 must start DynaSchemService with
		// the PSK.
		Method menuAction = InDiaPresenterHyperlinkListener.class.getDeclaredMethod("handleMenuItemAction", int.class, String.class);
		menuAction.setAccessible(true);
		menuAction.invoke(links, 0, "S9");
		assertEquals(List.of("DynaSchemService:S9"), calls);
	}

	/**
	 * Tagged display: it opens a real frame, and the OK button is found only while it is showing.
	 */
	@Test
	@Tag("display")
	void okPrintsTheScreenOnceForBothInDiaTactics() throws Exception {
		java.io.ByteArrayOutputStream paper = new java.io.ByteArrayOutputStream();
		// The [0] assumes the runtime offers a PostScript stream factory; pages are written into
		// paper, not to a printer.
		javax.print.PrintService ps = javax.print.StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				javax.print.DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(paper);
		// Registered so the print lookup answers ps as the default and only service; the
		// registration stays for the rest of the JVM run.
		javax.print.PrintServiceLookup.registerServiceProvider(new javax.print.PrintServiceLookup() {
			public javax.print.PrintService getDefaultPrintService() {
				return ps;
			}

			public javax.print.PrintService[] getPrintServices() {
				return new javax.print.PrintService[] { ps };
			}

			public javax.print.PrintService[] getPrintServices(javax.print.DocFlavor f, javax.print.attribute.AttributeSet a) {
				return getPrintServices();
			}

			public javax.print.MultiDocPrintService[] getMultiDocPrintServices(javax.print.DocFlavor[] f,
					javax.print.attribute.AttributeSet a) {
				return new javax.print.MultiDocPrintService[0];
			}
		});
		InDiaPresenterTactic screen = new InDiaPresenterTactic();
		screen.setAutomaticPrintout(true);
		InDiaTaskPresenterTactic task = new InDiaTaskPresenterTactic();
		task.setAutomaticPrintout(true);
		for (com.pelrelix.ds.gradex.authoring.PresenterTactic tactic : List.of(screen, task)) {
			// Reset per tactic, so each one's pages are counted alone.
			paper.reset();
			AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
			SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "P1-print");
			JFrame[] frame = new JFrame[1];
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new JFrame("screen");
				frame[0].add(presentation.getPresentationPane());
				frame[0].setSize(800, 600);
				frame[0].setVisible(true);
				frame[0].toFront();
			});
			PresenterCautionIndiaItemBean caution = new PresenterCautionIndiaItemBean();
			caution.setNameValue("Disconnect the battery");
			tactic.add(caution);
			CompletableFuture<TacticResult> done = new CompletableFuture<>();
			WorkUtilities.runLater(() -> {
				try {
					tactic.execute(presentation.getTacticContext(), new TacticListener() {
						public void tacticComplete(TacticResult result) {
							done.complete(result);
						}

						public void tacticException(ExceptionEvent event) {
							done.completeExceptionally(event.getException());
						}
					});
				} catch (Exception e) {
					done.completeExceptionally(e);
				}
			});
			// Polls about 10 seconds for a showing button whose action is NextAction, the OK of
			// the screen.
			AbstractButton next = null;
			for (int i = 0; i < 200 && next == null; i++) {
				Thread.sleep(50);
				next = findNext(frame[0].getContentPane());
			}
			Thread.sleep(500);
			// Clicked on the event thread; the tactic's result is then awaited before the frame is
			// disposed.
			SwingUtilities.invokeAndWait(next::doClick);
			done.get(20, TimeUnit.SECONDS);
			SwingUtilities.invokeAndWait(frame[0]::dispose);
			String postscript = paper.toString(StandardCharsets.ISO_8859_1);
			// split with limit -1 keeps trailing empty parts, so n markers give n + 1 parts: one
			// page gives 2 parts, count 1.
			assertEquals(1, postscript.split("%%Page:", -1).length - 1, tactic + ": one page");
			assertTrue(postscript.contains("image"), tactic + ": the page holds the screenshot");
		}
	}

	/**
	 * OK is recognised by its action's simple class name; renaming NextAction breaks the lookup.
	 */
	private static AbstractButton findNext(Component c) {
		if (c instanceof AbstractButton && c.isShowing() && ((AbstractButton) c).getAction() != null
				&& ((AbstractButton) c).getAction().getClass().getSimpleName().equals("NextAction")) {
			return (AbstractButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton b = findNext(child);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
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
