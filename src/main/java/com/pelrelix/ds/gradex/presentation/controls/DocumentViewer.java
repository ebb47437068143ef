package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.swing.HelpManager;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/**
 * A panel that displays a document on a form.
 */
public class DocumentViewer extends JPanel implements Disposable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -4778991870805840244L;
    protected HyperlinkListener standardListener;
    protected SwingPresentation presentation;
    private URL base = null;
    private final EditPaneBrowser browser = AbstractBrowserFactoryProvider.getFactory().createEditPaneBrowser();

    /**
     * The constructor setup the standard listener.
     * This is in the constructor so that an overriding class can
     * customize the listener.
     *
     * @param presentation The presentation that is used to change the document being displayed.
     */
    public DocumentViewer(SwingPresentation presentation) {
        super(new BorderLayout());
        // The listener comes from the overridable createListener before presentation is assigned,
        // so an override must not rely on presentation inside createListener.
        standardListener = createListener();
        this.presentation = presentation;
        browser.addHyperlinkListener(standardListener);
        add(browser, BorderLayout.CENTER);
    }

    /**
     * Delegate focus traversal to the browser itself.
     */
    @Override
    public FocusTraversalPolicy getFocusTraversalPolicy() {
        return browser.getFocusTraversalPolicy();
    }

    public EditPaneBrowser getEditPaneBrowser() {
        return browser;
    }

    protected HyperlinkListener createListener() {
        return new StandardListener();
    }

    @Override
    public void dispose() {
        // Teardown is queued on the event thread, so the browser is still attached when this
        // method returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                remove(browser);
                browser.removeHyperlinkListener(standardListener);
                Base.dispose(browser);
            }
        });
    }

    public DocumentViewer(SwingPresentation presentation, String text) {
        this(presentation);
        setText(text);
    }

    public DocumentViewer(SwingPresentation presentation, URL page) throws IOException {
        this(presentation);
        setPage(page);
    }

    /**
     * Replace the hyperlink listener. The following call
     * <CODE>&nbsp;
     * viewer.setHyperlinkListener( myListener );
     * </CODE>
     * removes the standard listener and adds the given one.
     */
    public void setHyperlinkListener(HyperlinkListener listener) {
        // Only the standard listener is removed; calling this twice leaves the first custom
        // listener attached as well.
        browser.removeHyperlinkListener(standardListener);
        browser.addHyperlinkListener(listener);
    }

    /**
     * Returns the base URL for the page currently being displayed in the viewer.
     * This URL is typically specified in the page, and if it is specified it
     * is significant for more than just the <CODE>&lt;BASE&gt;</CODE> tag.
     * It is the URL against which relative paths for images are constructed.
     */
    public URL getCodeBase() {
        return base;
    }

    /**
     * Sets the base URL for the page currently being displayed in the viewer.
     * This is useful when the <CODE>HTMLEditorKit</CODE> being used does not
     * specify the <CODE>&lt;BASE&gt;</CODE> tag.  It controls the resolution
     * of relative URLs.
     */
    public void setCodeBase(URL url) {
        // The base is stored even if the current document is not HTML, so getCodeBase reports it
        // either way.
        base = url;
        Document d = getDocument();
        if (d instanceof HTMLDocument) {
            ((HTMLDocument) d).setBase(url);
        }
    }

    public void setPage(final URL page) throws IOException {
        // The page load is queued on the event thread, while the code base below is set at once on
        // the document still showing.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A failed load is swallowed here, so the IOException declared by this method is
                // never thrown from the load itself.
                try {
                    browser.setPage(page);
                } catch (IOException e) {
                }
            }
        });
        setCodeBase(page);
    }

    /**
     * Retrieve input components (E.g. JTextFields, JCheckBoxes, JRadioButtons
     * and JButtons) from the browser panel. This can be used to determine
     * if a particular panel is populated or has changed. An unpopulated component
     * will not havd been added to the browser panel and will thus not be
     * returned by this method.
     *
     * @return Vector containing all populated InputComponents.
     */
    public Vector<Component> getInputComponents() {
        // An empty browser returns an empty vector rather than walking the container.
        if (browser.getComponentCount() > 0)
            return getInputComponents(browser);
        else
            return new Vector<Component>();
    }

    /**
     * Recursively searches a container for any input components, both populated
     * and unpopulated.
     *
     * @param container Container to recursively search for all InputComponents
     * @return Vector containing all populated InputComponents.
     * @see #getInputComponents()
     */
    public Vector<Component> getInputComponents(Container container) {
        return getComponents(container, true);
    }

    /**
     * When allInputComponents is false, only editable text fields and enabled buttons are kept;
     * other containers are searched recursively, but matched input components are not.
     */
    public Vector<Component> getComponents(Container container, boolean allInputComponents) {
        Vector<Component> components = new Vector<Component>();
        int numComponents = container.getComponentCount();
        for (int compNum = 0; compNum < numComponents; compNum++) {
            Component component = container.getComponent(compNum);
            if (component instanceof JTextField) {
                if (allInputComponents || ((JTextField) component).isEditable()) {
                    components.add(component);
                }
            } else if ((component instanceof JCheckBox) ||
                    (component instanceof JRadioButton) ||
                    (component instanceof JButton)) {
                if (allInputComponents || component.isEnabled()) {
                    components.add(component);
                }
            } else if (component instanceof Container) {
                components.addAll(getComponents((Container) component, allInputComponents));
            }
        }
        return components;
    }

    /**
     * Text replacement runs later on the event thread, so getDocument may still return the old
     * content straight after this call.
     */
    public void setText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                browser.setText(text);
            }
        });
    }

    public Document getDocument() {
        return browser.getDocument();
    }

    public void setDocument(final Document document) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                browser.setDocument(document);
            }
        });
    }

    public void writeHtmlText(java.io.OutputStream out) throws BadLocationException, IOException {
        browser.writeHtmlText(out);
    }

    public void addLocalKeyListener(KeyListener keyListener) {
        browser.addLocalKeyListener(keyListener);
    }

    public void removeLocalKeyListener(KeyListener keyListener) {
        browser.removeLocalKeyListener(keyListener);
    }

    // Follows clicked links; navigation through the presentation is deferred via the run method.
    protected class StandardListener implements HyperlinkListener, Runnable {
        URL url;

        @Override
        public void hyperlinkUpdate(HyperlinkEvent event) {
            // Links are followed only when the help manager accepts the event.
            if (HelpManager.helpManager.processHyperlinkEvent(event)) {
                try {
                    URL baseResource = UrlUtilities.getResourceUrl(getCodeBase());
                    // The link description is resolved against the current code base, so relative
                    // links work only once a base is set.
                    url = new URL(getCodeBase(), event.getDescription());
                    URL newResource = UrlUtilities.getResourceUrl(url);
                    if (UrlUtilities.equalsUrl(newResource, baseResource) && baseResource.toExternalForm().indexOf(".xml") == 0) {
                        setPage(url);
                    } else {
                        // Otherwise navigation goes through the presentation, using the url field
                        // just set.
                        run();
                    }
                } catch (Exception e) {
                    ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0075", e, e);
                }
            }
        }

        /**
         * The url field is shared, so a second link before this task runs changes the target.
         */
        public void run() {
            // Navigation is handed to the work queue rather than done on the event thread.
            WorkUtilities.runLater(new Runnable() {
                public void run() {
                    presentation.navigate(url, 0, new NullAbortListener());
                }
            });
        }
    }
}
