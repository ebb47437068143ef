package com.pelrelix.ds.gradex.presentation.swing.presenters;

/**
 * This is an interface which is implemented by presenters that can defer closing
 * when a request from the user to stepback is received.
 *
 */
public interface DeferringClosePresenter {

	/**
	 * Called by the ContainerPresenter when a request for stepback is received from the user.
	 * If the delegate can close immediately, it should return <code>false</code>. 
	 * If the delegate needs to defer closing for some reason, and will close later when it
	 * allows, it should return <code>true</code>.
	 * @param closeNotifier the callback to be called by this delegate when this delegate
	 * can finally be closed.
	 * @return <code>true</code> if the delegate needs to be closed later; <code>false</code>
	 * otherwise.
	 */
    public boolean deferClosing(Runnable closeNotifier);
    
}
