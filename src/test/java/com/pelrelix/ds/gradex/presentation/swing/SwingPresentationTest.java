package com.pelrelix.ds.gradex.presentation.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserFactoryStandard;
import com.pelrelix.ds.gradex.presentation.controls.standardcontrols.BrowserPresenterControlPaneStandard;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.service.printing.SwingPresenterPrintService;
import com.pelrelix.ds.properties.PropertyManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.junit.jupiter.api.Test;

/** Presenters shown one over another, step back to the previous one, abort of a child presentation. */
class SwingPresentationTest {

	/** A model that is its own presenter: it shows a label and waits. */
	static class Screen extends PresenterSupport implements PresenterModel {
		final String text;

		Screen(String text) {
			this.text = text;
			this.model = this;
		}

		@Override
		protected void present() {
			addContent(new JLabel(text));
		}

		@Override
		public MessageModel getName() {
			return null;
		}

		@Override
		public MessageModel getDescription() {
			return null;
		}

		@Override
		public Image getIcon(int kind) {
			return null;
		}
	}

	/** A screen that asks for input until it is answered. */
	static class Question extends Screen implements VariableInputRequired {
		final List<InputRequiredChangeListener> listeners = new CopyOnWriteArrayList<>();
		boolean input = true;

		Question(String text) {
			super(text);
		}

		@Override
		public boolean requiresInput() {
			return input;
		}

		@Override
		public void addInputRequiredChangeListener(InputRequiredChangeListener l) {
			listeners.add(l);
		}

		@Override
		public void removeInputRequiredChangeListener(InputRequiredChangeListener l) {
			listeners.remove(l);
		}

		void answered() {
			input = false;
			listeners.forEach(l -> l.inputRequiredChanged(this, false));
		}
	}

	/** Records what each presenter's listener was told. */
	static class Events implements PresenterListener {
		final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

		@Override
		public void notifyResult(PresenterResultEvent event) {
			queue.add(event);
		}

		@Override
		public void presenterException(ExceptionEvent event) {
			queue.add(event.getException());
		}

		Object next() throws InterruptedException {
			return queue.poll(10, TimeUnit.SECONDS);
		}
	}

	private static <T> T onWorkThread(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		WorkUtilities.runLater(() -> {
			try {
				f.complete(c.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		return f.get(10, TimeUnit.SECONDS);
	}

	@Test
	void stackStepbackAndChildAbort() throws Exception {
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		Screen first = new Screen("first");
		Screen second = new Screen("second");
		Events firstEvents = new Events();
		Events secondEvents = new Events();

		onWorkThread(() -> {
			presentation.addStepback(first);
			presentation.addPresenterModel(first, firstEvents);
			presentation.addStepback(second);
			return presentation.addPresenterModel(second, secondEvents);
		});
		assertEquals(Arrays.asList(first, second), presentation.getPresenters());
		assertSame(second, presentation.getTopPresenter());
		assertTrue(presentation.canStepback());

		// Step back: the top presenter leaves with a stepback to the first model.
		onWorkThread(() -> {
			presentation.stepback();
			return null;
		});
		Object stepback = secondEvents.next();
		assertInstanceOf(StepbackException.class, stepback);
		assertSame(first, presentation.getTopPresenter());

		// A child presentation's presenter is aborted with the presentation.
		SwingPresentation child = onWorkThread(() -> presentation.createChildPresentation("child", false, true, false));
		Screen third = new Screen("third");
		Events thirdEvents = new Events();
		onWorkThread(() -> child.addPresenterModel(third, thirdEvents));
		assertSame(third, child.getTopPresenter());

		BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
		onWorkThread(() -> {
			child.abort(new AbortException(this, new AbortListener() {
				@Override
				public void abortComplete() {
					outcome.add("complete");
				}

				@Override
				public void abortVetoed() {
					outcome.add("vetoed");
				}
			}));
			return null;
		});
		Object aborted = thirdEvents.next();
		assertInstanceOf(AbortException.class, aborted);
		((AbortException) aborted).abortComplete();
		assertEquals("complete", outcome.poll(10, TimeUnit.SECONDS));
		assertTrue(child.isEmpty());
		assertSame(first, presentation.getTopPresenter());
	}

	@Test
	void queuedQuestionNeedingNoMoreInputIsShown() throws Exception {
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation top = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		SwingPresentation parallel = onWorkThread(() -> top.createChildPresentation("parallel", false, true, false,
				SwingPresentation.DEFAULT_PRESENTATION_PANE_STYLE, ParallelPresentation.class));
		Question first = new Question("first");
		Question second = new Question("second");
		onWorkThread(() -> {
			parallel.addPresenterModel(first, new Events());
			return parallel.addPresenterModel(second, new Events());
		});
		// the first question is shown; the second waits in the queue until it needs no more input
		onWorkThread(() -> {
			second.answered();
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
		});
		assertNotNull(parallel.getPresenterContent(second).getParent());
	}

	@Test
	void printServiceTakesTheNewTopPresenter() throws Exception {
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		Session session = new Session();
		AtomicReference<Object> printable = new AtomicReference<>();
		session.addService(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SwingPresenterPrintService.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setPrintableSwingPresenter")) {
						printable.set(args[0]);
					}
					return null;
				}));
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(session, null, "MAIN");
		presentation.setPrintablePresentation(true);
		Screen first = new Screen("first");
		Screen second = new Screen("second");
		onWorkThread(() -> {
			presentation.addPresenterModel(first, new Events());
			presentation.addPresenterModel(second, new Events());
			presentation.removePresenterModel(second, null);
			return null;
		});
		assertSame(first, printable.get());
	}

	@Test
	void customActionStaysOnTheToolbarWhenTheActionsAreRefreshed() throws Exception {
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryStandard());
		SwingPresentation presentation = SwingPresentation.createTopLevelPresentation(new Session(), null, "MAIN");
		Screen screen = new Screen("screen");
		onWorkThread(() -> presentation.addPresenterModel(screen, new Events()));
		Action save = new AbstractAction("save") {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
		AtomicReference<BrowserPresenterControlPane> pane = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			pane.set(new BrowserPresenterControlPaneStandard(screen));
			pane.get().add(save);
		});
		// an exit vetoed by the presenter refreshes the actions
		SwingUtilities.invokeAndWait(() -> pane.get().refreshActions());
		List<Object> shown = new CopyOnWriteArrayList<>();
		for (Component c : pane.get().getComponents()) {
			if (c instanceof JToolBar) {
				for (Component b : ((JToolBar) c).getComponents()) {
					if (b instanceof JButton) {
						shown.add(((JButton) b).getAction());
					}
				}
			}
		}
		assertTrue(shown.contains(save), "custom action on the toolbar");
	}

	@Test
	void localeSwitchTakesThePanelFontAsStandardFont() {
		Object panelFont = UIManager.get("Panel.font");
		try {
			SwingDeliveryUI.getFont();
			UIManager.put("Panel.font", new FontUIResource("Serif", Font.PLAIN, 12));
			SwingDeliveryUI.setLocale(Res.getLocale());
			assertEquals("Serif", SwingDeliveryUI.getFont().getName());
		} finally {
			PropertyManager.flushProperty(SwingDeliveryUI.PROPERTY_STANDARD_FONT);
			UIManager.put("Panel.font", panelFont);
			SwingDeliveryUI.setUiFont();
		}
	}
}
