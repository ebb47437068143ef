/*
 * Editor pane that keeps each superclass construction path, then sets the standard UI font from
 * SwingDeliveryUI, so all four constructors produce a pane with the same font.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.io.IOException;
import java.net.URL;

public class BrowserEditorPaneInDia extends BrowserEditorPane {

    public BrowserEditorPaneInDia() {
        init();
    }

    public BrowserEditorPaneInDia(String type, String text) {
        super(type, text);
        init();
    }

    public BrowserEditorPaneInDia(String url) throws IOException {
        super(url);
        init();
    }

    public BrowserEditorPaneInDia(URL initialPage) throws IOException {
        super(initialPage);
        init();
    }

    private void init() {
        setFont(SwingDeliveryUI.getStandardFont());
    }
}
