/*
 * Presents the model as a label with its localised name, and its icon when one exists. The label
 * sits inside a control pane from the browser factory, and the pane's OK button is enabled and
 * handled by a SimpleOkListener.
 */
package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Default presenter displays an icon and a name.
 * 
 */
public class DefaultPresenter extends PresenterSupport {

    protected void present() {
        BrowserLabel dbl = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(
                model.getName().getLocalisedString());
        BrowserPresenterControlPane presenterControlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
        Image icon = model.getIcon(2);
        // A model without an icon still gets a label with its name only.
        if (icon != null) {
            dbl.setIcon(new ImageIcon(icon));
        }
        presenterControlPane.add(dbl);
        presenterControlPane.addPresenterControlListener(new PresenterSupport.SimpleOkListener());
        presenterControlPane.setOkEnabled(true);
        // The pane is added as content only after its label, listener and OK state have been set
        // up.
        addContent(presenterControlPane);
    }

}
