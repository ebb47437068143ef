package com.ixtatia.activeschematic.browser;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.controls.EditPaneBrowser;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a page of the active schematics in a Swing editor pane. The pane runs no scripts: a
 * script handed to executeJavaScript is logged, and jsFunctionExists answers false. When a page
 * has loaded, the listeners hear SVG_VISIBLE.
 */
public class ActiveSchematicBrowser {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ActiveSchematicBrowser.class);

	private final Session session;
	private final ASUIComponent uiComponent = new ASUIComponent();
	/**
	 * Copy-on-write, so listeners may be added while a page event is being delivered.
	 */
	private final List<IContentChangeListener> listeners = new CopyOnWriteArrayList<IContentChangeListener>();

	public ActiveSchematicBrowser(Session session, String url) {
		this.session = session;
		// Each change of the pane's "page" property counts as a loaded schematic. Every listener
		// hears SVG_VISIBLE, whatever the page holds.
		uiComponent.pane.addPropertyChangeListener("page", e -> {
			for (IContentChangeListener l : listeners) {
				l.browserContentChange(MessageRouterHandler.MessageSubHeader.SVG_VISIBLE);
			}
		});
		// Runs after the page listener is attached. Listeners added after construction hear the
		// first page only if it finishes loading after they are added.
		navigate(url);
	}

	public Session getSession() {
		return session;
	}

	public void navigate(String url) {
		try {
			uiComponent.pane.setPage(new URL(url));
		} catch (IOException | RuntimeException e) {
			LOGGER.warn("Cannot show " + url, e);
		}
	}

	public boolean jsFunctionExists(String functionName) {
		// Always false, because the pane runs no scripts.
		return false;
	}

	public void executeJavaScript(String script) {
		// The script is only logged at debug level and is never run.
		LOGGER.debug("Script not run (no script engine): " + script);
	}

	public void addContentChangeListener(IContentChangeListener listener) {
		listeners.add(listener);
	}

	public ASUIComponent getUiComponent() {
		return uiComponent;
	}

	/** The component showing the page. */
	public static class ASUIComponent extends JPanel {
		private static final long serialVersionUID = 1L;
		private final EditPaneBrowser pane = new EditPaneBrowser();

		ASUIComponent() {
			super(new BorderLayout());
			add(new JScrollPane(pane), BorderLayout.CENTER);
		}
	}
}
