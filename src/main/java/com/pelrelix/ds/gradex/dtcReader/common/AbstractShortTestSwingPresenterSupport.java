package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;

import java.util.Collection;
import java.util.Iterator;

/**
 * @Description: Extension to the PresenterSupport class that forwards exceptions and results to the real presenter
 *               and offers helpers for the short test tool on the view side.
 */
public abstract class AbstractShortTestSwingPresenterSupport extends DtcsPresenterSupport {
    /**
     * Notify about exceptions.
     *
     * @param exObj the exObj
     */
    @Override
    public void presenterException(Exception exObj) {
        // When the real presenter is this object, forwarding would recurse forever, so the
        // inherited handling is used instead.
        PresenterSupport ps = getRealPresentater();
        if (ps != this) {
            ps.presenterException(exObj);
        } else {
            super.presenterException(exObj);
        }
    }

    /**
     * Notify about results.
     *
     * @param view the view
     */
    @Override
    public void notifyResult(Object view) {
        // Same guard as for exceptions: forward only to a different presenter, otherwise fall back
        // to the inherited handling.
        PresenterSupport ps = getRealPresentater();
        if (ps != this) {
            ps.notifyResult(view);
        } else {
            super.notifyResult(view);
        }
    }

    /**
     * May return this object; the forwarding methods treat that case as having no separate
     * presenter.
     */
    protected abstract PresenterSupport getRealPresentater();

    /**
     * Clears the listeners of every DTC in every given container; a null collection is ignored,
     * but a container with a null DTC collection is not.
     */
    protected void removeEnvDataChangeListenersFromContainers(Collection<DtcContainer> ecus) {
        if (ecus == null) {
            return;
        }
        Iterator<DtcContainer> ecuIter = ecus.iterator();
        while (ecuIter.hasNext()) {
            final DtcContainer ecu = ecuIter.next();
            Iterator<DtcResult> dtcIter = ecu.getDtcs().iterator();
            while (dtcIter.hasNext()) {
                final DtcResult dtc = dtcIter.next();
                dtc.clearListeners();
            }
        }
    }

    /**
     * Gets the model.
     *
     * @return the model
     */
    @Override
    public ShortTestTool getModel() {
        // The cast fails if the model set on this presenter is not a ShortTestTool.
        return (ShortTestTool) super.getModel();
    }
}
