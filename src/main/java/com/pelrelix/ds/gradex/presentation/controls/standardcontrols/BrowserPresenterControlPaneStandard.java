/*
 * Control pane subclass with no state or behavior of its own; its single constructor passes the
 * given presenter unchanged to the superclass constructor.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;

public class BrowserPresenterControlPaneStandard extends BrowserPresenterControlPane {
    private static final long serialVersionUID = -5201137574882583142L;

    /**
     * Create Framework BrowserControlPane
     * @param swingPresenter
     */
    public BrowserPresenterControlPaneStandard(final SwingPresenter swingPresenter) {
        super(swingPresenter);
    }

}
