package com.pelrelix.ds.beans;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.swing.GrOptionPane;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.DialogFactory;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>Description: A value maintained by a customizer</p>
 */
public class EditProperty implements Disposable, PropertyChangeListener {
	private Object bean;
	private PropertyDescriptor descriptor = null;
	private PropertyEditor editor = null;
	private Component view;
	private JLabel label;
	/**
	 * Guards the hand-off between the loading thread and listener registration; both sides lock on
	 * this object.
	 */
	private final AtomicBoolean loaded = new AtomicBoolean(false);
	private ValueLoadListener loadedListener = null;
	private DynamicPropertyController propertyController;
	private PropertySheet	propertySheet = null;

	private static final Font categoryFont = new Font("SansSerif", Font.BOLD, 12);
    private static final int MAX_LABEL_LENGTH = 50;

	/**
	 * Create a category placeholder for the categories section of the table model.
	 * 
	 * @param name the name of the category
	 */
	public EditProperty(String name) {
		label = new JLabel(name);
		label.setFont(categoryFont);
	}
	
	public EditProperty(PropertySheet _propertySheet, Object bean, PropertyDescriptor descriptor, PropertyEditor editor)
	throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		propertySheet		= _propertySheet;
        this.descriptor     = descriptor;
        this.bean = bean;
        this.editor         = editor;
        if(descriptor instanceof DynamicPropertyDescriptor) {
        	DynamicPropertyController dpc = ((DynamicPropertyDescriptor) descriptor).getController(bean);
        	// The controller is kept only if it can control this bean; otherwise the bean's own
        	// accessors are used.
        	if(dpc.canControl())
        		propertyController = dpc;
        }
		// Falls back to a toString editor so later code can assume an editor is present.
		if(this.editor == null)
			this.editor = new DefaultPropertyEditor();
		// Descriptors that ask for it load in a daemon thread so a slow getter does not block
		// building the sheet.
		if (descriptor instanceof ExtendedPropertyDescriptor
				&& ((ExtendedPropertyDescriptor) descriptor).loadInWorkThread())
			WorkUtilities.runDaemon(this::loadValue, 3, null);
		else
			loadValue();
	}
	
	/**
	 * Minimal constructor to use with filtered properties only.
	 */
	@Deprecated
	public EditProperty(Object bean, PropertyDescriptor descriptor, PropertyEditor editor)
	throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		this(null, bean, descriptor, editor);
	}
	
	/**
	 * Minimal constructor to use with filtered properties only.
	 * Resolves the property editor. 
	 */
	@Deprecated
	public EditProperty(Object bean, PropertyDescriptor descriptor)
	throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		this(bean, descriptor, ExtraPropertyUtilities.getPropertyEditor(bean, descriptor));
	}

	private static ApplicationLogger logger;
	
	private static ApplicationLogger getLogger() {
		if(logger == null)
			logger = ApplicationLogger.getLogger(EditProperty.class);
		return logger;
	}

	@Override
	public void dispose() {
		Base.dispose(label);
		Base.dispose(view);
		Base.dispose(editor);
	}

	public void createPropertyView() {
		// The old view is disposed before replacement so its listeners do not outlive it.
		if (view instanceof Disposable)
			((Disposable) view).dispose();
		view = ExtraPropertyUtilities.getPropertyView(descriptor, editor);
		label = new PropertyNameLabel(descriptor.getDisplayName(), MAX_LABEL_LENGTH);
		label.setToolTipText(descriptor.getShortDescription());
		label.setMinimumSize(label.getPreferredSize());
		label.setOpaque(false);
	}

	/**
	 * Check to see if this property is filtered or not. If a filter is given, then
	 * filter out this property if the descriptor has no value under that name.
	 * 
	 * @param category the category to filter on
	 * @return true if the property is filtered out
	 */
	public boolean isFiltered(String category) {
		// required filter - if non-null, must be in the category
		if(category != null) {
			Object o = descriptor.getValue(category);
			if(o == null)
				return true;
		}
		return false;
	}

	public PropertyDescriptor getPropertyDescriptor() {
		return descriptor;
	}
	
	public Component getPropertyView() {
		return view;
	}
	
	public PropertyEditor getPropertyEditor() {
		return editor;
	}
	
	public Component getLabel() {
		return label;
	}

	@FunctionalInterface
	public interface ValueLoadListener {
		void valueLoaded();
	}

	public void registerValueLoadedListener(ValueLoadListener loadedListener) {
		// Either the listener runs now because loading is done, or it is stored for loadValue; the
		// lock ensures it is not missed between the check and the store. Only one pending listener
		// is kept; a later one replaces it.
		synchronized (loaded) {
			if (loaded.get())
				loadedListener.valueLoaded();
			else
				this.loadedListener = loadedListener;
		}
	}

	private void loadValue() {
		try {
			editor.setValue(getValue());
		} catch(IllegalAccessException | InvocationTargetException | IntrospectionException e) {
			getLogger().error("SwingDeliveryBaseLogIDs.SWGDLYBASE0166",e);
		}
		// Added after the first setValue so loading the initial value does not count as a user
		// edit and write back to the bean.
		editor.addPropertyChangeListener(this);
		synchronized (loaded) {
			loaded.set(true);
			if (loadedListener != null) {
				loadedListener.valueLoaded();
				loadedListener = null;
			}
		}
	}

	private boolean propertyReadOnly(boolean beanReadOnly) {
		// A controller decides read-only on its own, ignoring the descriptor and bean.
		if (propertyController != null)
			return propertyController.isReadOnly();
		if (PropertyUtilities.isReadOnly(bean, descriptor))
				return true;
		// Transient and session-stored properties stay editable even when the bean is read-only.
		if (!PropertyUtilities.isTransient(descriptor) && !PropertyUtilities.isSessionStored(descriptor))
			return beanReadOnly;
		return false;
	}
	
	private void enableComponent(Component c, boolean enable) {
		if (c != null) {
			c.setEnabled(enable);
			if (c instanceof Container) {
				Container cn = (Container) c;
				// Recurses into children because disabling a container does not disable the
				// components inside it.
				for (int i = 0; i < cn.getComponentCount(); i++)
					enableComponent(cn.getComponent(i), enable);
			}
		}
	}

	private boolean readOnly = false;

	protected boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean beanReadOnly) {
		readOnly = propertyReadOnly(beanReadOnly);
		if (view instanceof PropertyView)
			((PropertyView) view).setReadOnly(isReadOnly());
		else
			enableComponent(view, !isReadOnly());
	}

	/**
	 * Returns the display name of this property, or the name if there is no display name.
	 * 
	 * @return the display name for this property
	 */
	public String getDisplayName() {
		String s = descriptor.getDisplayName();
		if (s == null)
			return getName();
		return s;
	}

    /**
     * Get the sort key for this property. If alphabetical, this is the display name in lower
     * case. If category, it is the merge order, or 0 if there is none.
     * 
     * @param sortAlpha true for alphabetical sorting.
     * @return the sort key, either a String or Integer.
     */
	public Comparable<?> getSortKey(boolean sortAlpha) {
		if (sortAlpha)
			return getDisplayName().toLowerCase();
        Integer i = PropertyUtilities.getMergeOrder(descriptor);
        return i == null ? Integer.valueOf(0) : i;
    }

	public String getName() {
		return descriptor.getName();
	}

	public Class<?> getPropertyType() {
		return descriptor.getPropertyType();
	}

	public Object getValue() throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		if (propertyController != null) {
			Object controllerValue = propertyController.getValue();
			if (controllerValue != null)
				return controllerValue;
		}
		return PropertyUtilities.getProperty(bean, descriptor);
	}

	/*
	 * Normal property value update. Atom properties that can be auto-overridden
	 * are overridden after the user confirms.
	 */
	public void setValue(Object value) throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		// Checks the flag last set by setReadOnly; before that call it is false and writes go
		// through.
		if (isReadOnly())
			return;
		if (propertyController != null)
			propertyController.setValue(value);
		else {
			if(bean instanceof GrAtom) {
				GrAtom atom = (GrAtom)bean;
				if(PropertyUtilities.canAutoOverride(atom, descriptor)) {
					// Changing an atom that can be auto-overridden needs the user's consent; any
					// answer but Yes leaves the value unchanged.
					int result = DialogFactory.getFactory().showOverrideConfirmationDialog(null);
					if(result != JOptionPane.YES_OPTION)
						return;
					// The override happens before the set so the new value lands on the overridden
					// atom.
					override(atom);
				}
			}
			PropertyUtilities.setProperty(bean, descriptor, value);
		}
	}
	
	/**
	 * Overrides the atom through its Manipulator in the development environment, if any; an atom
	 * without one (a tactic) overrides itself.
	 * 
	 * @param atom the atom to override
	 */
	private void override(GrAtom atom) throws InvocationTargetException {
		Session s = Base.getDevelopmentEnvironment();
		Manipulator m = s != null ? 
			(Manipulator)s.getCustomizer(atom, Manipulator.class) : null;
		try {
			if(m != null)
				m.override();
			else
				atom.override();
		} catch(AtomException e) {
			throw new InvocationTargetException(e);
		}
	}

	private int lock = 0;

	public void refresh(final boolean beanReadOnly) {
		try {
			// The value is read on the calling thread and only applied on the event thread.
			final Object o = getValue();
			SwingUtilities.invokeLater(() -> doRefresh(beanReadOnly, o));
		} catch(Exception e) {
			getLogger().warn("GRADEX.SWGDLYBASE.0005", e, e);		// for logging //$NON-NLS-1$
			// The sheet is told the refresh is finished even on failure, so it does not wait for
			// this property.
			if(propertySheet != null)
				propertySheet.refreshComplete(this);
		}
	}
	
	private void updateProperty() {
		if (!isReadOnly()) {
			try {
				setValue(editor.getValue());
			} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
				ApplicationLogger.getLogger(getClass()).debug(e);
			}
		}
	}
	
	@Deprecated
	public void showPropertyError(Exception e) {
		Throwable rootCause = Util.getRootCause(e);
		String text = rootCause.getMessage();
		if(Util.emptyString(text))
			text = rootCause.toString();
		getLogger().warn("GRADEX.SWGDLYBASE.0006",rootCause,rootCause);
		GrOptionPane pane = new GrOptionPane(view,text,AbstractPropertyView.getPropertyErrorTitle(),JOptionPane.ERROR_MESSAGE);
		pane.showDlg();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// While doRefresh is pushing a bean value into the editor, the change event must not be
		// written back to the bean or start another refresh.
		if (lock == 0) {
			updateProperty();
			if(propertySheet != null)
				propertySheet.refreshValues(true);
		}
	}

	private void doRefresh(boolean beanReadOnly, Object o) {
		if (lock == 0) {
			try {
				// Raised before any editor change so the property change events fired here are
				// ignored by propertyChange.
				lock++;
				if(editor instanceof ExtendedPropertyEditorSupport)
					((ExtendedPropertyEditorSupport)editor).updateBean();
				// Sets the editor only when the value differs, avoiding needless change events and
				// view updates.
				if(!Util.equals(o, editor.getValue()))
					editor.setValue(o);
				setReadOnly(beanReadOnly);
			} catch(Exception e) {
				getLogger().warn("GRADEX.SWGDLYBASE.0004", e, e);		// for logging //$NON-NLS-1$
			} finally {
				lock--;
			}
			// Only reached when not already refreshing; a nested call does not report completion.
			if(propertySheet != null)
				propertySheet.refreshComplete(this);
		}
	}
}
