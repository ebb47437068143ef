package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;
import com.pelrelix.ds.gradex.webbrowser.WebBrowser;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.swing.WebBrowserComponent;
import com.pelrelix.ds.swing.WebBrowserListener;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.beans.Beans;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A component that encapsulates the web browser of the operating system.
 */
public class IEDocumentViewer extends JPanel implements Disposable {
	/**
	 * The URI of most recently visited page (or <code>null</code> if none has
	 * yet been visited.
	 */
	private String lastUri = null;

	private static final long serialVersionUID = -6589676726711927049L;

	private WebBrowserComponent browser;

	private final HyperlinkListener listener;

	private SwingPresentation presentation;

	private final Session session;

	public IEDocumentViewer(Session session) throws Exception {
		super(new BorderLayout());
		listener = new HyperlinkListener();
		this.session = session;

		browser = WebBrowser.createWebBrowser();
		browser.setWebBrowserListener(listener);

		add((Component) browser, BorderLayout.CENTER);
		setMinimumSize(new Dimension(100, 100));
		// Receive hierarchy events so the browser can follow displayability
		enableEvents(AWTEvent.HIERARCHY_EVENT_MASK);
	}

	public IEDocumentViewer(SwingPresentation presentation, URL page)
			throws Exception {
		this(presentation.getSession());
		this.presentation = presentation;
		setPage(page);
	}

	public void dispose() {
		Base.dispose(browser);
	}

	public IEDocumentViewer(Session session, URL page) throws Exception {
		this(session);
		setPage(page);
	}

	/**
	 * Returns the page report base URL. The base URL is the base for all
	 * relative URL links in the report.
	 * 
	 * @return A URL describing the report base.
	 */
	public URL getCodeBase() {
		// Returns null when the browser's current URL cannot be parsed, for example before any
		// page has loaded.
		try {
			return new URL(browser.getUrl());
		} catch (MalformedURLException me) {
			ApplicationLogger.getLogger(this.getClass()).error(
					"GRADEX.SWGDLYBASE.0076", me, me);
			return null;
		}
	}

	public void setCodeBase(URL url) {
		// The base is always taken from the browser's current URL, so it cannot be set.
		throw new UnsupportedOperationException();
	}

	private boolean selfNavigate = false;

	public boolean getSelfNavigate() {
		return selfNavigate;
	}

	public void setSelfNavigate(boolean selfNavigate) {
		this.selfNavigate = selfNavigate;
	}

	/**
	 * Replaces the first six characters with "file"; for "gradex:/a/b" this gives "file:/a/b". The
	 * input must be at least six characters long.
	 */
	private String toFileUri(String uri) {
		return new StringBuilder().append("file").append(uri.substring(6))
				.toString();
	}

	/**
	 * Inverse of toFileUri: replaces the first four characters ("file") with "gradex", so
	 * "file:/a/b" becomes "gradex:/a/b".
	 */
	private String toGradexUri(String uri) {
		return new StringBuilder().append("gradex").append(uri.substring(4))
				.toString();
	}

	/**
	 * Replaces the current page by the requested page.
	 * 
	 * @param url
	 *            A fully qualified URL.
	 */
	public void setPage(URL url) throws IOException {
		// Protocols starting with "gradex" are rewritten to file URIs before loading; lastUri
		// always holds the form given to the browser, so it can be replayed when the browser is
		// recreated.
		if (url.getProtocol().startsWith("gradex")) {
			lastUri = toFileUri(url.toExternalForm());
		} else {
			lastUri = url.toExternalForm();
		}
		// Set before setUrl so that beforeNavigate lets this programmatic navigation through
		// instead of vetoing it.
		if (browser != null) {
			listener.navigating = true;
			browser.setUrl(lastUri);
		}
	}

	/**
	 * Class to handle hyper link activations.
	 */
	private class HyperlinkListener implements WebBrowserListener {

		private boolean navigating;

		private URL url;

		/**
		 * The link of the current navigation, also read by the deferred
		 * runnable that loads it into the browser.
		 */
		String link = null;

		public boolean beforeNavigate(String link, String frame) {

			/*
			 * Navigation into a frame is not handled here.
			 */
			this.link = link;

			// The link is stored before any early return, so the deferred runnable in navigate
			// always reads the link of the latest event.
			if (frame != null) {
				return true; // Allow navigate to a frame
			}

			// A navigation started by this class is approved once and the flag is cleared; vetoing
			// it would trigger the listener again without end.
			if (navigating) {
				navigating = false;
				return true; // creates a Veto loop otherwise
			}

			if (getSelfNavigate()) {
				// Navigation by client always approved.
				navigating = false;
				return true;
			}

			return navigate();
		}

		private boolean navigate() {
			try {
				if (link.length() > 1 && link.charAt(1) == ':') {
					// Turn a drive path into file://localhost/X:/z
					link = "file://localhost/" + link.replace('\\', '/');
				}

				// In design time, links under the session root are mapped back to the gradex
				// protocol.
				if (Beans.isDesignTime()) {
					String root = toFileUri(session.getRoot().getFile());
					if (link.startsWith(root)) {
						link = toGradexUri(link);
					}
				}
				ApplicationLogger.getLogger(this.getClass()).debug(
						"HyperlinkListener> " + link);

				URL base = UrlUtilities.getResourceUrl(getCodeBase());
				// Relative links resolve against the current page; if getCodeBase returned null,
				// the URL constructor treats the link as absolute.
				url = new URL(getCodeBase(), link);

				URL ref = UrlUtilities.getResourceUrl(url);
				// Anchors in the same non-XML page and web links are reloaded through setUrl
				// later, with navigating set so the replayed event passes.
				if (isSameFile(ref, base) || isWebProtocol(ref)) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Document view anchor
							browser.setUrl(link);
						}
					});

					navigating = true;
					return false; // Veto navigation (avoid loading in current
					// window)
				} else if (ref.toExternalForm().indexOf(".xml") != -1) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							present();
						}
					});

					navigating = false;
					return false; // Veto navigation (the presentation handles
					// it)
				}
			} catch (MalformedURLException me) {
				// Unparseable links starting with "res" are allowed without logging.
				if (!link.startsWith("res")) {
					ApplicationLogger.getLogger(this.getClass()).error(
							"GRADEX.SWGDLYBASE.0077", me, me);
				}
			} catch (Exception e) {
				ApplicationLogger.getLogger(this.getClass()).error(
						"GRADEX.SWGDLYBASE.0078", e, e);
			}
			// Reached on any error or for non-XML local links, letting the browser load them
			// itself.
			return true; // Allow navigation
		}

		private boolean isSameFile(URL ref, URL base) {
			if (UrlUtilities.equalsUrl(ref, base)
					&& base.toExternalForm().indexOf(".xml") == -1) {
				return true;
			}
			return false;
		}

		private boolean isWebProtocol(URL ref) {
			if (ref.getProtocol().equals("http")
					|| ref.getProtocol().equals("https")
					|| ref.getProtocol().equals("ftp")
					|| ref.getProtocol().equals("ftps")) {
				return true;
			}
			return false;
		}

		public void present() {
			ApplicationLogger.getLogger(this.getClass()).debug(
					"Hyperlink to " + url);
			// Without a presentation, which only the URL-taking constructor sets, XML links are
			// vetoed and nothing is shown.
			if (presentation != null) {
				presentation.navigate(url, 0, new NullAbortListener());
			}
		}

		public void navigateComplete(String url) {
		}

		public void documentComplete(String url) {
			requestFocus();
		}

		public void closingWindow() {
		}
	}

	/**
	 * @return Returns the browser.
	 */
	public WebBrowserComponent getBrowser() {
		return browser;
	}

	/**
	 * Creates the browser when the viewer becomes displayable and disposes it
	 * when it stops being displayable.
	 */
	protected void processHierarchyEvent(HierarchyEvent e) {
		super.processHierarchyEvent(e);
		// Only react to displayability changes
		if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) {
			if (isDisplayable()) {
				// Recreates the browser only if it was disposed, then replays the last page so the
				// view survives being hidden and shown again.
				if (browser == null) {
					try {
						browser = WebBrowser.createWebBrowser();
						browser.setWebBrowserListener(listener);
						add((Component) browser, BorderLayout.CENTER);

						if (lastUri != null) {
							listener.navigating = true;
							browser.setUrl(lastUri);
						}
					} catch (Exception ex) {
						ReportingUtilities.showError(session, getName(),
								ex.toString());
					}
				}
			} else {
				// A browser that is not Disposable is kept when the viewer stops being
				// displayable.
				if (browser instanceof Disposable) {
					((Disposable) browser).dispose();
					remove((Component) browser);
					browser = null;
				}
			}
		}
	}
}
