package com.pelrelix.ds.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.swing.GrOptionPane;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractPropertyView extends JPanel implements PropertyView {
	public static final int DEFAULT_PREFERRED_WIDTH     = 100;
	public static final int DEFAULT_PREFERRED_HEIGHT    = 19;
	private static final long serialVersionUID           = -8218953272386354178L;
	private static final int CLSID = 477;

    protected PropertyEditor editor;
    private boolean readOnly = false;

    public static final int LEFT_MARGIN = 2;

    /**
     * Constructor for the AbstractPropertyView
     * 
     * @param anEditor The editor used by this view
     */
    protected AbstractPropertyView(PropertyEditor anEditor) {
        super(new BorderLayout());
        editor          = anEditor;
        Object bean     = getBean();
        PropertyDescriptor pd = getPropertyDescriptor();
        if(pd != null) {
	        readOnly        = PropertyUtilities.isReadOnly(bean, pd);
        }
        // A bean that reports itself read-only overrides a writable descriptor, never the other
        // way round.
        if(bean instanceof BeanContextChildEx && ((BeanContextChildEx) bean).isReadOnly())
			readOnly = true;
        setOpaque(false);
		setPreferredSize(getDefaultPreferredSize());
    }

    @Override
    public void removeNotify() {
    	// Input methods are switched off on every child and the panel itself when the view leaves
    	// its parent. The JPanel's own removeNotify is then called.
    	for(int i = getComponentCount()-1; i>=0; i--) {
    		Component comp = getComponent(i);
    		if(comp!=null) comp.enableInputMethods(false);
    	}
    	enableInputMethods(false);
    	super.removeNotify();
    }
    
	public static Dimension getDefaultPreferredSize() {
		// A new Dimension each call, so callers may change the result without affecting other
		// views.
		return new Dimension(DEFAULT_PREFERRED_WIDTH, DEFAULT_PREFERRED_HEIGHT);
	}
    
    /**
     * Return the target bean for this view.
     * 
     * @return The Bean being edited by this property view
     */
    public Object getBean() {
        if(editor instanceof ExtendedPropertyEditor)
			return ((ExtendedPropertyEditor)editor).getBean();
        return null;
    }

    protected boolean getNotifyAllChanges() {
    	if(editor instanceof ExtendedPropertyEditor)
			return PropertyUtilities.getNotifyAllChanges(
				((ExtendedPropertyEditor)editor).getPropertyDescriptor());
		return false;
    }

	/**
	 * Use this to determine the colour of the foreground.
	 * 
	 * @return the default for the foreground, which is black if unchanged
	 */
	protected Color getDefaultForegroundColour() {
		return Color.black;
	}

	/**
	 * Determines the foreground colour from the Gradex bean state.
	 * 
	 * @return the colour from PropertyViewUtilities if the bean is a persistent or inherited
	 * Gradex bean, otherwise the default foreground colour
	 */
	protected Color getForegroundColour() {
		Object o = getBean();
		// Only persistent or inherited atoms get the state-based colour; any other bean uses the
		// default.
		if(o instanceof GrAtom) {
			GrAtom atom = (GrAtom)o;
			if(atom.isPersistent() || atom.isInherited())
				return PropertyViewUtilities.getForeground(this, editor, getDefaultForegroundColour());
		}
		return getDefaultForegroundColour();
	}

	protected Color getBackgroundColour() {
		return PropertyViewUtilities.getBackground(this, editor);
	}

    /**
     * Get the property descriptor for this view
     * 
     * @return The property descriptor being edited by this view
     */
    public PropertyDescriptor getPropertyDescriptor() {
        if(editor instanceof ExtendedPropertyEditor)
			return ((ExtendedPropertyEditor)editor).getPropertyDescriptor();
        return null;
    }

    /**
     * Get whether editing of the property described is allowed or not.
     * 
     * @return true if the property is read only
     */
    @Override
    public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Set whether editing of the property described is allowed or not. Sub-classes
	 * must actually take some action on this property, as <strong>nothing will change
	 * on a set property call!</strong>
	 * 
	 * @param value true if set to be read only
	 */
	@Override
	public void setReadOnly(boolean value) {
		readOnly = value;
	}

	private Throwable getRootCause(Throwable t) {
		Throwable root = t;
		// Unwraps at most one RuntimeException layer and then one InvocationTargetException, as
		// reflective setters report failures that way.
		if(root instanceof RuntimeException) {
			Throwable rt = ((RuntimeException) root).getCause();
			if(rt != null) {
				root = rt;
			}
		}
		if(root instanceof InvocationTargetException) {
			root = ((InvocationTargetException) root).getTargetException();
		}
		return root;
	}

	/**
	 * Returns the suggested title of the property error dialog.
	 * 
	 * @return the suggested title of the property error dialog
	 */
	public static String getPropertyErrorTitle() {
		return Res.get(CLSID, 1);
	}
	
	private String errorValue = null;
	
	/**
	 * Global message for catching errors during property setting in bean editors.
	 * The same message is not shown twice in a row.
	 * <p>
	 * This now will log messages via the ApplicationLogger.
	 * 
	 * @param t the exception.
	 */
	public void showPropertyError(Throwable t) {
		// strip away any annoying useless exceptions
		Throwable rootCause = getRootCause(t);
		// The full original throwable is logged, while only the root cause's text is shown to the
		// user.
		ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0003",			//$NON-NLS-1$
			"AbstractPropertyView> ", t);											// for logging	//$NON-NLS-1$
		String text = rootCause.getMessage();
		// Some exceptions carry no message, so the class name and text from toString are shown
		// instead.
		if(Util.emptyString(text))
			text = rootCause.toString();
		// Suppresses the dialog when the same text repeats, so one failing value does not open a
		// dialog per keystroke or event.
		if(!Util.equals(errorValue, text)) {
			errorValue = text;
			showErrorDialog(text);
		}
	}

	private void showErrorDialog(String text) {
		GrOptionPane pane = new GrOptionPane(this, text, getPropertyErrorTitle(), JOptionPane.ERROR_MESSAGE);
		// Dialogs must be shown on the event thread, so calls from other threads are queued there.
		if(SwingUtilities.isEventDispatchThread())
			pane.showDlg();
		else
			SwingUtilities.invokeLater(pane::showDlg);
	}
}
