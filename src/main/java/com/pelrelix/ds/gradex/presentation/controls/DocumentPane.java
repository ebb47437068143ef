package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that displays a document, choosing the viewer from the
 * "documentDisplay" property.
 */
public class DocumentPane extends JPanel implements Disposable {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 2606513251282653305L;
    private IEDocumentViewer viewer;

    /**
     * Create a new document pane.
     *
     * @param presentation The presentation used to navigate the document viewer.
     * @param url          The URL to a base document to display in the pane.
     * @throws IOException
     */
    public DocumentPane(SwingPresentation presentation, URL url) throws IOException {
        super(new BorderLayout());
        // Values are 2 for the IE viewer, 1 for the Swing DocumentViewer and 0 for a plain label
        // showing the URL; anything else throws.
        int documentDisplay = PropertyManager.getIntProperty("documentDisplay", 2);
        switch (documentDisplay) {
            case 2:
                // If the IE viewer cannot be built, control falls through into case 1 so the pane
                // still shows the document in the Swing viewer.
                try {
                    viewer = new IEDocumentViewer(presentation, url);
                    add(viewer, BorderLayout.CENTER);
                    break;
                } catch (Exception e) {
                    // Only the local value changes; the property itself is left as it was.
                    documentDisplay = 1;
                    // Fall through...
                }
            case 1:
                // This viewer is not kept in the viewer field, so dispose and getViewer only cover
                // the IE viewer.
                add(new DocumentViewer(presentation, url), BorderLayout.CENTER);
                break;
            case 0:
                add(new JLabel(url.toExternalForm()), BorderLayout.CENTER);
                break;
            default:
                throw new IllegalStateException("Document Display is set to an unrecognised value: " + documentDisplay);
        }
    }

    /**
     * Create a new document pane.
     *
     * @param session The session used to navigate the document viewer.
     * @param url     The URL to a base document to display in the pane.
     * @throws IOException
     */
    public DocumentPane(Session session, URL url) throws IOException {
        super(new BorderLayout());
        int documentDisplay = PropertyManager.getIntProperty("documentDisplay", 2);
        // Any value other than 2, or a failed IE viewer, ends in the default branch with a browser
        // label for the URL.
        switch (documentDisplay) {
            case 2:
                try {
                    viewer = new IEDocumentViewer(session, url);
                    add(viewer, BorderLayout.CENTER);
                    break;
                } catch (Exception e) {
                    // Fall through...
                }
            default:
                BrowserLabel label = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(url.toExternalForm());
                add(label, BorderLayout.CENTER);
                break;
        }
    }

    /*
     * (non Javadoc)
     * @see com.pelrelix.ds.util.Disposable#dispose()
     */
    @Override
    public void dispose() {
        // The viewer field stays null unless the IE viewer was created.
        if (viewer != null)
            Base.dispose(viewer);
    }

    /**
     * Returns a reference to the document pane viewer.
     */
    public IEDocumentViewer getViewer() {
        // Returns null whenever the IE viewer was not used.
        return viewer;
    }
}
