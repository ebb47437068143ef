package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.atom.AtomUtilities;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.MutableResourceManipulator;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Customizer2;
import com.pelrelix.ds.gradex.base.DesignNamed;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.customizers.Editor;
import com.pelrelix.ds.gradex.base.customizers.Viewer;
import com.pelrelix.ds.gradex.base.features.Closable;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.base.features.MutableResource;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Base panel for editors and viewers of one object. Closing goes through a vetoable "closed"
 * property, so listeners and canClose can refuse it.
 */
public abstract class ObjectCustomizer extends JPanel implements Editor, BoundProperties, Disposable, EditContext, Closable, ActionSource, DesignNamed {

	private static final long serialVersionUID = 7797713456099530546L;
	
	public static final String PROPERTY_VISIBLE = "visible";

	public  Object m_object;
	public  Session session;
	
	/**
	 * Viewer by default; isEditor is true only when this is set to exactly Editor.class.
	 */
	protected Class<? extends Customizer2> customizerClass = Viewer.class;

	public ObjectCustomizer() {
		super(new BorderLayout());
		setPreferredSize(new Dimension(630, 441));
		// Any change of a boolean property to true is checked by canClose, and a refusal vetoes
		// it.
		addVetoableChangeListener(new CloseListener());
		
		setOpaque(false);
	}
	
	private class CloseListener implements VetoableChangeListener {
		@Override
		public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
			// Assumes every vetoable property fired here carries a Boolean new value; a
			// non-Boolean would throw ClassCastException and a null would throw
			// NullPointerException on unboxing.
			Boolean b = (Boolean) evt.getNewValue();
			if (b) if (!canClose()) {
				throw new PropertyVetoException("Cannot close", evt);
			}
		}
	}
	
	public boolean canPrint() {
		return false;
	}

	public void pageSetup() {
		throw new UnsupportedOperationException();
	}
	
	public void print() {
		throw new UnsupportedOperationException();
	}
	
	public void abortCheckpoint() {
		LogUtilities.abortCheckpoint();
	}
	
	@Override
	public Collection<Action> getActions() {
		return new ArrayList<Action>();
	}
		
	public Collection<Action> getAllActions() {
		return getActions();
	}
	
	/**
	 * @return the last component of the first selected path below this
	 * customizer's object, if exactly one selection lies below that object;
	 * otherwise null.
	 */
	public Object getSelectedChild() {
		Object ret = null;
		
		// Requires m_object to be a GrAtom; other objects throw ClassCastException.
		TreePath myPath = AtomUtilities.getTreePath((GrAtom) m_object);

		// Returns a child only when exactly one selected path lies below this object; zero or
		// several give null.
		if (SelectionUtilities.getSelection().getSelectionCount(myPath) == 1) {
			for (TreePath path : SelectionUtilities.getSelection().getSelectionPaths()) {
				if (myPath.isDescendant(path)) {
					ret = path.getLastPathComponent();
					break;
				}
			}
		}
		
		return ret;
	}
	
	private boolean closed = false;
	private PropertyChangeListener attachListener;
	private TacticContext tacticContext;

	public boolean isClosed() {
		return closed;
	}
	
	public void setClosed(boolean closed) throws PropertyVetoException {
		if (closed != this.closed) {
			// The veto is fired before the field changes, so a refusal leaves the customizer open
			// and no change event is fired.
			fireVetoableChange("closed", !closed, closed);
			this.closed = closed;
			firePropertyChange("closed", !closed, closed);
		}
	}
	
	public void close() {
		try {
			// A vetoed close is silently ignored; callers cannot tell whether close succeeded.
			setClosed(true);
		}
		catch (PropertyVetoException e) {
			// Ignore
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void dispose() {
		// Removes the listener installed by setObject so the atom no longer keeps this customizer
		// alive.
		if (attachListener != null) {
			((GrAtom) getObject()).removePropertyChangeListener("attached", attachListener);
			attachListener = null;
		}
	}

	public Object getHelpTopic() {
		return null;
	}
	
	/**
	 * Only editors whose object is a MutableResource with a MutableResourceManipulator can refuse
	 * closing; everything else may always close.
	 */
	protected boolean canClose() {
		if (isEditor()) {
			MutableResource mr = Base.getInstanceOf(m_object, MutableResource.class);
			if (mr != null) {
				Manipulator m = (Manipulator) getSession().getCustomizer(mr, Manipulator.class);
				if (m instanceof MutableResourceManipulator) {
					return ((MutableResourceManipulator)m).canClose(this, false);
				}				
			}
		}
		return true;
	}
	
	/**
	 * @return whether the user confirmed the question. No cancel button
	 */
	public boolean confirm(String title, String question) {
		BrowserOptionPane pane = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(
				ObjectCustomizer.this,
				question, 
				title, 
				JOptionPane.QUESTION_MESSAGE, 
				JOptionPane.YES_NO_OPTION);
		// Assumes the dialog returns a non-null Integer; closing the dialog counts as No unless it
		// returns YES_OPTION.
		final Integer res = (Integer)pane.showDlg();


		if (res.intValue() == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}
	
	public Image getDesignIcon(int kind) {
		return Base.getDesignIcon(getObject(), kind);
	}
	
	public String getStatusMessage() {
		return "";
	}
	
	protected Collection<Action> filterActions(Collection<Action> allActions, String key) {
		final Collection<Action> actions = new ArrayList<Action>();
		for (Action a : allActions) {
			// Keeps only SimpleAction instances that carry a non-null value under the given key.
			if (a.getValue(key) != null && a instanceof SimpleAction) {
				actions.add(a);
			}
		}
		return actions;
	}
	
	public boolean getBooleanOption(String optionName, boolean defaultValue) {
		return UserPreferences.getBooleanOption(getClass(), optionName, defaultValue);
	}
	
	public BooleanPair getBooleanPairOption(String optionName, BooleanPair defaultValue) {
		// A stored string overrides the default; an absent option returns the default unchanged.
		String s = getStringOption(optionName, null);
		if(s != null) {
			return new BooleanPair(s);
		} else {
			return defaultValue;
		}
	}
	
	public int getIntegerOption(String optionName, int defaultValue) {
		return UserPreferences.getIntegerOption(getClass(), optionName, defaultValue);
	}
	
	public String getStringOption(String optionName, String defaultValue) {
		return UserPreferences.getStringOption(getClass(), optionName, defaultValue);
	}
	
	public Color getColourOption(String optionName, Color defaultValue) {
		return UserPreferences.getColourOption(getClass(), optionName, defaultValue);
	}
	
	public Font getFontOption(String optionName, Font defaultValue) {
		return UserPreferences.getFontOption(getClass(), optionName, defaultValue);
	}

	public Manipulator getManipulator(Object object) {
		return (Manipulator) getSession().getCustomizer(object, Manipulator.class);
	}

	public Manipulator getManipulator() {
		return getManipulator(getObject());
	}

	public Object getSingleSelection() {
		return SelectionUtilities.getSingleSelection();
	}
	
	public Selection getSelection() {
		// Returns null when no session is assigned, unlike getSession, which throws.
		return (Selection) getService(Selection.serviceSelector);
	}
	
	public int getSelectionCount() {
		final TreeSelectionModel s = getSelection();
		if (s != null) {
			return s.getSelectionCount();
		} else {
			return 0;
		}
	}
	
	public Object getService(ServiceSelector selector) {
		if (session != null) {
			return session.getService(selector);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	protected <T> T getService(Class<T> interfaceClass) {
		// Throws when no session is assigned.
		return (T) getSession().getService(new SimpleServiceSelector(interfaceClass));
	}
	
	@Override
	public Session getSession() {
		if (session == null) {
			throw new RuntimeException("Session not yet assigned");
		}
		return session;
	}
	
	public boolean isEditor() {
		if (getCustomizerClass() == Editor.class) {
			return true;
		} else {
			return false;
		}
	}
	
	public void newCheckpoint(String name) {
		LogUtilities.newCheckpoint(name);
	}

	public void setCustomizerClass(Class<? extends Customizer2> customizerClass) {
		this.customizerClass = customizerClass;
	}
	
	public Class<? extends Customizer2> getCustomizerClass() {
		return customizerClass;
	}
	
	public int getPreferredLocationOnDesktop() {
		return 0;
	}
	
	/** 
	 * @return The main object being edited.
	 */
	public Object getObject() {
		return m_object;
	}

	public void setObject(Object object) {
		m_object = object;
		// A listener is added each time a GrAtom is set, but only the latest is kept for dispose
		// to remove.
		if (object instanceof GrAtom) {
			attachListener = new AttachListener();
			((GrAtom) object).addPropertyChangeListener("attached", attachListener);
		}
		// Make sure the new settings are applied.
		setEnabled(isVisible());
	}
	
	private class AttachListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Any change of the atom's "attached" property closes the customizer, deferred to the
			// event thread so closing does not run inside the atom's own event dispatch.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
		}
	}
	
	public TacticContext getTacticContext() {
		return tacticContext;
	}

	public void setTacticContext(TacticContext tacticContext) {
		this.tacticContext = tacticContext;
	}
	
	public void setSession(Session session){
		this.session = session;
	}

	/**
	 * Modify a user option. By default this modifies the object's options.
	 * 
	 * @param optionName - Option name to set
	 * @param value - New value for the option
	 */
	public void setOption(String optionName, String value) {
		UserPreferences.setOption(getClass(), optionName, value);
	}

	/**
	 * Modify a user option. By default this modifies the object's options.
	 * 
	 * @param optionName - Option name to set
	 * @param value - New value for the option
	 *
	 */
	public void setOption(String optionName, Color value) {
		UserPreferences.setOption(getClass(), optionName, value);
	}

	/**
	 * Modify a user option. By default this modifies the object's options.
	 * 
	 * @param optionName - Option name to set
	 * @param value - New value for the option
	 *
	 */
	public void setOption(String optionName, Font value) {
		UserPreferences.setOption(getClass(), optionName, value);
	}

	/**
	 * Modify a user option. By default this modifies the object's options.
	 * 
	 * @param optionName - Option name to set
	 * @param value - New value for the option
	 *
	 */
	public void setOption(String optionName, boolean value) {
		UserPreferences.setOption(getClass(), optionName, Boolean.valueOf(value));
	}

	/**
	 * Modify a user option. By default this modifies the object's options.
	 * 
	 * @param optionName - Option name to set
	 * @param value - New value for the option
	 */
	public void setOption(String optionName, int value) {
		UserPreferences.setOption(getClass(), optionName, Integer.valueOf(value));
	}
	
	public void setOption(String optionName, BooleanPair value) {
		// Stored in its string form, read back by getBooleanPairOption.
		setOption(optionName, value.getAsString());
	}

	public int getIconKind() {
		// Editors always use icon kind 1, rollover on and a west toolbar; viewers follow the
		// delivery UI settings.
		return isEditor() ? 1 : SwingDeliveryUI.getIconKind();
	}
	
	public boolean getRollover() {
		return isEditor() ? true : SwingDeliveryUI.getRollover();
	}
	
	/**
	 * @return Location to put the view bar in the edit control 
	 * @see BorderLayout
	 */
	public String getToolBarPosition() {
		return isEditor() ? BorderLayout.WEST : SwingDeliveryUI.getViewBarPosition();
	}

	
	/** {@inheritDoc} */
	@Override
	public void setVisible(boolean visible) {
		//  This code is here so we can be notified when the visible property of an 
		//  object changes.
		if (visible != isVisible()) {
			super.setVisible(visible);
			firePropertyChange(PROPERTY_VISIBLE, !visible, visible);
		}
	}

	/**
	 * Display an error message.
	 * 
	 * @param title - Error title
	 * @param message - Error message
	 */
	public void showError(String title, String message) {
		ReportingUtilities.showError(session, title, message);
	}
	
	/**
	 * Display an error message and an exception.
	 * 
	 * @param title - Error title
	 * @param ex - Exception thrown
	 */
	public void showError(String title, Throwable ex) {
		ReportingUtilities.showError(session, title, ex);
	}
	
	private String title = null;
	
	/**
	 * @return the title, or the design name if no title is set
	 */
	public String getTitle() {
		return title == null ? getDesignName() : title;
	}
	
	/**
	 * 
	 * @throws NullPointerException if title is <tt>null</tt>
	 */
	protected void setTitle(String title) {
		// Compares against the effective title, so setting the design name while no title is set
		// fires no event but still leaves the title field null.
		final String old = getTitle();
		if (!title.equals(old)) {
			this.title = title;
			firePropertyChange("title", old, title);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Component getDisplayComponent() {
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public Point getDisplayPoint() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Object getEditObject() {
		return getObject();
	}
	
	public String getDesignName() {
		return Base.getDesignName(getObject());
	}
	
	/**
	 * This implementation ignores the parameter.
	 */
	public String getDesignDescription(int descriptionType) {
		return getDesignName();
	}

	public String getDesignPath() {
		return getDesignName();
	}
	
	public EditContext createDefaultEditContext() {
		return new SimpleEditContext(getSession(), m_object);
	}
	
}
