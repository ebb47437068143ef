/*
 * Shows a presenter model inside a viewer panel: setObject refuses to start a second viewer unless
 * that is allowed, builds a top-level Swing presentation, places its pane in the center and queues
 * the model to be added to it later. A private listener marks the run complete when the presenter
 * reports either a result or an exception, and the result itself is not used. dispose resets the
 * runtime flag and tactic context before releasing the presentation.
 */
package com.bosch.gradex.component;

import java.awt.BorderLayout;

import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.atom.customizer.AbstractRunner;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * StructureComponentViewer.
 *
 * A ComponentBrowser (a Customizer that can view components).
 * 
 * Takes a PresenterModel and displays it in the selected browser component.
 * We ignore the result of the presenter execution (although we subscribe to it
 * in order to get completion confirmation)
 *
 */

public class StructureComponentViewer extends AbstractRunner implements Viewer {

    private static final long serialVersionUID = 8812869364096913570L;

    @Override
    public int getPreferredLocationOnDesktop() {
        ComponentBrowser cb = (ComponentBrowser) getSession().getService(ComponentBrowser.SERVICE_SELECTOR);
        // Returns 2 when the browser service asks for a separate frame, otherwise 0.
        return cb.getLaunchInSeparateFrame() ? 2 : 0;
    }

    private void checkMultipleBrowsers() {
        // Refuses only when Base reports runtime and the allowMultipleBrowsers property is false
        // or unset.
        if(Base.isRuntime()) {
            if(!PropertyManager.getBooleanProperty("allowMultipleBrowsers", false)) {
                throw new SystemRuntimeException("Component Viewer already running");
            }
        }
    }
    @Override
    public void setObject(Object object) {
        // The check comes first so a refused call leaves the viewer untouched.
        checkMultipleBrowsers();
        MyPresenterListener listener = new MyPresenterListener();
        super.setObject(object);
        presentation = SwingPresentation.createTopLevelPresentation(getSession(), null, "MAIN", 0);
        add(presentation.getPresentationPane(), BorderLayout.CENTER);
        PresenterModel model = (PresenterModel) object;
        // The model is added later through WorkUtilities.runLater, after the pane is already in
        // place.
        WorkUtilities.runLater(() -> presentation.addPresenterModel(model, listener));

    }

    private class MyPresenterListener implements PresenterListener {
        @Override
        public void presenterException(ExceptionEvent event) {
            // Exceptions are only logged at debug level; completion is still signalled so the run
            // ends.
            ApplicationLogger.getLogger(StructureComponentViewer.class).debug(event.getException());
            executionComplete();
        }

        @Override
        public void notifyResult(PresenterResultEvent event) {
            executionComplete();
        }
    }
    
    @Override
    public void dispose() {
        Base.setRuntime(false);
        WorkUtilities.getInstance().setTacticContext(null);
        Base.dispose(presentation);
        super.dispose();
    }
}
