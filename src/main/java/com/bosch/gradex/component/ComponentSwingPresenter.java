package com.bosch.gradex.component;

import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterNotFoundException;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.DelegatingSwingPresenterSupport;

/**
 * ComponentSwingPresenter.
 * <p/>
 * A presenter which delegates to the browser class provided by the
 * session's {@link ComponentBrowser} service. The browser class is
 * instantiated and the presenter model is passed to it.
 * <p/>
 * Different ComponentBrowser services may provide different browser
 * classes, so the results can be displayed in different manners.
 *
 * @see PresenterModel
 * @see ComponentBrowser
 */

public class ComponentSwingPresenter extends DelegatingSwingPresenterSupport {

    private SwingPresenter delegate;

    /**
     * Creates the delegate presenter from the component browser class.
     */
    @Override
    protected SwingPresenter createDelegate(PresenterContext context,
                                            PresenterModel presenterModel) throws PresenterNotFoundException {
        // determine component browser
        ComponentBrowser cb = (ComponentBrowser) context.getSession().getService(ComponentBrowser.SERVICE_SELECTOR);
        // vc stays null when no service is found, so the two checks below tell a missing service
        // apart from a service that supplies no class.
        Class vc = null;
        if (cb != null)
            vc = cb.getComponentBrowserClass();

        // A missing service is a configuration failure, so it is raised unchecked rather than as
        // PresenterNotFoundException.
        if (cb == null)
            throw new SystemRuntimeException("ComponentBrowser service not available");
        if (vc == null)
            throw new PresenterNotFoundException(this.getModel());
        try {
            // The class needs an accessible no-argument constructor; the cast fails with
            // ClassCastException if the class is not a SwingPresenter.
            delegate = (SwingPresenter) vc.newInstance();
            // The model is handed over only after construction, so the browser class must accept
            // setObject on a freshly built instance.
            delegate.setObject(presenterModel);
        }
        catch (InstantiationException e) {
            // Reflection failures are wrapped unchecked because createDelegate only declares
            // PresenterNotFoundException.
            throw new SystemRuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new SystemRuntimeException(e);
        }
        return delegate;
    }

    @Override
    public void dispose() {
        // The delegate is disposed and cleared before the superclass so a second dispose does not
        // reach it again.
        Base.dispose(delegate);
        delegate = null;
        super.dispose();
    }
}
