package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JTabbedPane;

public abstract class ObjectInspectorCustomizer extends ObjectEditor implements Customizer
{
	private static final long serialVersionUID = 1098890426961402320L;

	/**
	 * Holds listeners only; nothing shown here fires events to them.
	 */
	PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
	BorderLayout borderLayout1 = new BorderLayout();
	JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * A failed layout setup is logged rather than thrown, leaving an empty customizer.
	 */
	public ObjectInspectorCustomizer()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0053",ex, ex);
		}
	}

	void jbInit() throws Exception
	{
		setTitle("Object Inspector");
		this.setLayout(borderLayout1);
		this.add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Adds a new tree in the tree set created for the object describing the
	 * name of the object, using the ObjectInspectorTreeControl to derive the
	 * name.
	 */
	public void drawTree(Object object, boolean showInheritedMethods)
	{
		drawTree(ObjectInspectorTreeControl.getName(object), object, showInheritedMethods);
	}

	/**
	 * Adds a new tree in the tree set created for the object describing the
	 * given tab title giving the name of the object.
	 */
	public void drawTree(String heading, Object object, boolean showInheritedMethods)
	{
		ObjectInspectorTreeControl treeControl = new ObjectInspectorTreeControl();
		treeControl.setRoot(object, showInheritedMethods);
		tabbedPane.add(heading, treeControl);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeListeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeListeners.removePropertyChangeListener(listener);
	}

}
