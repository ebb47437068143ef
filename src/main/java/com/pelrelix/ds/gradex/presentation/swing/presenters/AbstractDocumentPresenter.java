package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.DocumentPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.net.URL;

/**
 * Abstract base class for presenters which only present a document.
 * 
 */
public abstract class AbstractDocumentPresenter extends PresenterSupport {

    /**
     * Called when presenting to get the URL of the document to display.
     * @return the URL of the document to display
     */
    protected abstract URL getDocumentUrl();
    
    /**
     * Any failure is passed to presenterException instead of propagating, so the presentation can
     * report it.
     */
    protected void present() {
        try {
            SwingPresentation presentation = context.getPresentation();
            // Failures while creating the document pane are reported
            // through presenterException.
            DocumentPane pbp = new DocumentPane(presentation, getDocumentUrl());
            addContent(pbp);
        } catch (Exception e) {
            presenterException(new ExceptionEvent(this, e));
        }

    }

}
