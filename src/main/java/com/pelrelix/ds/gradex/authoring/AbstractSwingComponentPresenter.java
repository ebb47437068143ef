package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

/**
 * Base of the presenters that show one item of a presenter tactic page as a Swing component. The
 * page presenter hands each one its bean (setObject), its context and itself as parent, then asks
 * for the content.
 */
public abstract class AbstractSwingComponentPresenter implements SwingComponentPresenter {

	private PresenterContext presenterContext;

	private PresenterSupport parentSwingPresenter;

	/**
	 * Events carry this presenter as their source. The support object is created once and lives as
	 * long as the presenter.
	 */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Returns the component that shows the item.
	 *
	 * @param requester the tactic whose page shows the item
	 */
	public abstract JComponent getContent(TacticModel requester);

	/**
	 * Returns the component that shows the item; lastComponent is the component of the item before
	 * it on the page (null for the first), so consecutive items may share one component.
	 */
	public JComponent getContent(TacticModel requester, Component lastComponent) {
		// By default the previous component is ignored and every item gets its own component.
		// Subclasses override this to share one.
		return getContent(requester);
	}

	/**
	 * The default ignores the bean. Subclasses that show bean data override it.
	 */
	public void setObject(Object bean) {
	}

	public PresenterContext getPresenterContext() {
		return presenterContext;
	}

	public void setContext(PresenterContext context) {
		this.presenterContext = context;
	}

	public PresenterSupport getParentSwingPresenter() {
		return parentSwingPresenter;
	}

	public void setParentSwingPresenter(PresenterSupport parent) {
		this.parentSwingPresenter = parent;
	}

	/** Brings the shown state up to date (for items whose model changes, as status bar items). */
	public void updateState() {
	}

	/**
	 * canRefresh and refresh belong together: the defaults report no refresh and do nothing, so an
	 * override of one needs the other.
	 */
	public boolean canRefresh() {
		return false;
	}

	public void refresh() {
	}

	public boolean isInputComponent() {
		return false;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
