/*
 * Acts as a dispatching presenter for the short test tool: present() reads the view number from
 * the ShortTestTool model, builds the matching child presenter, gives it the same model and starts
 * it with a bridge listener. The bridge hands any result or exception event that the child reports
 * through it back to this presenter's own notifyResult and presenterException. The child is kept
 * in a field so callers can reach it through getActualPresenter(), and dispose() releases it
 * before disposing this presenter.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.AbstractShortTestSwingPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.shortTestASCTool.ShortTestASCToolSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.ShortTestFunctionToolSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar.ShortTestToolStatusViewPresenter3;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.util.ApplicationLogger;

public class ShortTestToolSwingPresenter extends PresenterSupport {
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ShortTestToolSwingPresenter.class);

    private AbstractShortTestSwingPresenterSupport presenter;

    public ShortTestToolSwingPresenter() {
        super();
    }

    @Override
    protected void present() throws ApplicationException {

        // The model must be a ShortTestTool, or this cast throws ClassCastException.
        ShortTestTool tool = (ShortTestTool) getModel();
        int view = tool.getView();

        // The child is stored before it is presented so getActualPresenter() already returns it
        // while it presents; each call replaces the previous reference.
        presenter = createViewPresenter(view);
        presenter.setObject(model);
        presenter.present(context, new ListenerBridge());
    }

    private class ListenerBridge implements PresenterListener {

        @Override
        public void notifyResult(PresenterResultEvent event) {
            // This should never happen if actual parent call/notfiy call getRealPresenter on the child, however, just in case ...
            LOGGER.debug("Notify result - if this happens, child presenter hasn't set getRealPresenter() correctly");
            ShortTestToolSwingPresenter.this.notifyResult(event);
        }

        @Override
        public void presenterException(ExceptionEvent event) {
            LOGGER.debug("Presenter exception - if this happens, child presenter hasn't set getRealPresenter() correctly");
            ShortTestToolSwingPresenter.this.presenterException(event);
        }
    }

    public AbstractShortTestSwingPresenterSupport getActualPresenter() {
        return presenter;
    }

    /**
     * Maps the view number to a child: 0, 4 and any unlisted value give the plain short test
     * presenter, 1 the function tool, 2 the ASC tool and 3 the status view, which alone also gets
     * this presenter's listener. For example, view 7 takes the default branch.
     */
    protected AbstractShortTestSwingPresenterSupport createViewPresenter(int view) {

        switch (view) {
        case 0:
            return new ShortTestToolSwingPresenter3(this); // short test tool
        case 1:
            return new ShortTestFunctionToolSwingPresenter3(this);
        case 2:
            return new ShortTestASCToolSwingPresenter3(this);
        case 3:
            return new ShortTestToolStatusViewPresenter3(this, listener);
        case 4:
            return new ShortTestToolSwingPresenter3(this); // short test tool
        default:
            return new ShortTestToolSwingPresenter3(this);
        }
    }

    @Override
    public void dispose() {
        // The child is disposed first and the field cleared, so getActualPresenter() returns null
        // after disposal.
        Base.dispose(presenter);
        presenter = null;
        super.dispose();
    }

}
