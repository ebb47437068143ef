/*
 * Adds a request that scrolls a component into view on the Swing event thread, but only when no
 * part of it is currently visible.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Browser scroll-pane which scrolls a component into view on the Swing thread
 * when the component is not visible.
 */
public class BrowserAutoScrollPaneInDia extends BrowserScrollPaneInDia {

    public BrowserAutoScrollPaneInDia() {
        super();
    }

    public BrowserAutoScrollPaneInDia(Component view) {
        super(view);
    }

    public void scrollComponentToVisible(final JComponent component) {
        if (component != null) {
            SwingUtilities.invokeLater(() -> {
                Rectangle visibleRec = component.getVisibleRect();
                // A component that is even partly visible leaves the scroll position unchanged.
                if (!visibleRec.isEmpty()) {
                    return;
                }
                Rectangle bounds = component.getBounds();
                int width = (int)bounds.getWidth();
                int height = (int)bounds.getHeight();
                // The rectangle is in the component's own coordinates, so (0, 0) with its width
                // and height asks the enclosing scroll pane to reveal the whole component.
                component.scrollRectToVisible(new Rectangle(0, 0, width, height));
            }
            );
        }
    }
}
