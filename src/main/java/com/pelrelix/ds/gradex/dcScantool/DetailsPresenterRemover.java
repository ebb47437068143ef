/*
 * Closes a presentation by aborting it with a listener that disposes the presentation once the
 * abort completes, provided it implements Disposable. If the abort is vetoed, the presentation
 * stays open and is not disposed.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.util.Disposable;

/**
 * A Helper class to asynchronously close a DetailsPresenter
 */
public class DetailsPresenterRemover implements Runnable {

    private Presentation p;

    public DetailsPresenterRemover(Presentation presentation) {
        this.p = presentation;
    }

    @Override
    public void run() {
        // Disposal sits in the listener callback rather than here, so it waits for the abort to
        // complete.
        this.p.abort(new AbortException(this, new AbortListener() {

            /**
             * @see com.pelrelix.ds.gradex.exception.AbortListener#abortComplete()
             */
            public void abortComplete() {
                if (p instanceof Disposable) {
                    ((Disposable) p).dispose();
                }
            }

            /**
             * @see com.pelrelix.ds.gradex.exception.AbortListener#abortVetoed()
             */
            public void abortVetoed() {
                // Cannot abort => do nothing
            }
        }
                ));
    }
}
