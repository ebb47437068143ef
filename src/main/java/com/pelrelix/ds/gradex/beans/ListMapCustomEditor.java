/*
 * A combo box whose items are the sorted keys of a map; it renders each key by its mapped value
 * and writes the selected key to a PropertyEditor. Construction sets the renderer and defers
 * init(). init() loads the map, queues the model on the event dispatch thread, enables write-back
 * and subscribes to the editor and to an optional map provider. Editor changes reselect the
 * editor's value, provider changes reload the map and rebuild the list, and dispose() removes the
 * provider listener.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Default custom editor for list values. will incorporate PropertyList tags if
 * present.
 * 
 */
public class ListMapCustomEditor extends JComboBox implements PropertyChangeListener, Disposable
{
	private static final long serialVersionUID = 3603520470574442607L;
	protected PropertyEditor editor;
	protected Map map;
	/**
	 * Stays false until init() has requested the first list, so selection changes before that are
	 * not written to the editor.
	 */
	private boolean initialized;
	
	public ListMapCustomEditor(PropertyEditor editor, Map map, ListCellRenderer renderer)
	{
		this.map = map;
		this.editor = editor;
		init(renderer);
	}

	/**
	 * Does not call init(renderer); a subclass using this constructor must call it and make
	 * getMap() return a non-null map.
	 */
	protected ListMapCustomEditor(PropertyEditor editor)
	{
		this.editor = editor;
	}

	protected void init(ListCellRenderer renderer)
	{
		setRenderer(renderer == null ? new DefaultRenderer() : renderer);
		WorkUtilities.runLater(new Runnable()
		{
			public void run()
			{
				ListMapCustomEditor.this.init();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						revalidate();
						ListMapCustomEditor.this.repaint();
					}
				});
			}
		});
	}

	protected void init()
	{
		map = getMap();
		updateList();

		initialized = true;
		
		editor.addPropertyChangeListener(this);

		if (getMapProvider() != null)
		{
			mapListener = new MapListener();
			getMapProvider().addPropertyChangeListener(getMapProperty(), mapListener);
		}
	}
	
	public void dispose()
	{
		if (this.mapListener != null)
		{
			if (getMapProvider() != null)
			{
				getMapProvider().removePropertyChangeListener(getMapProperty(), this.mapListener);
			}
		}
	}

	protected Map getMap()
	{
		return this.map;
	}

	protected Object getObject()
	{
		return editor.getValue();
	}

	protected Vector getKeyList()
	{
		// Sorting requires mutually comparable keys; otherwise Collections.sort throws
		// ClassCastException.
		Vector list = new Vector(map.keySet());
		Collections.sort(list);
		return list;
	}

	/**
	 * Reads the keys and the editor's value now, but installs the model and the selection later on
	 * the event dispatch thread.
	 */
	void updateList()
	{
		final Vector list = getKeyList();
		final DefaultComboBoxModel model = new DefaultComboBoxModel(list);
		final Object value = getObject();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ListMapCustomEditor.this.setModel(model);
				ListMapCustomEditor.this.setSelectedItem(value);
			}
		});
	}

	protected String getMapProperty()
	{
		return null;
	}

	protected BoundProperties getMapProvider()
	{
		return null;
	}

	private transient MapListener mapListener = null;
	
	/**
	 * Reloads the map from getMap() and rebuilds the list when the provider's watched property
	 * changes.
	 */
	class MapListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			ListMapCustomEditor.this.map = getMap();
			updateList();
		}
	}

	/**
	 * Reselects the editor's current value on the event dispatch thread without rebuilding the
	 * item list.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
		    public void run()
		    {
		        setSelectedItem(getObject());
		    }
		});
	}

	@Override
	protected void selectedItemChanged()
	{
		super.selectedItemChanged();
		Object item = getSelectedItem();
		if (initialized)
		{
			editor.setValue(item);
		}
		setToolTipText(""+item);
	}

	@Override
	public void setSelectedItem(Object item)
	{
		super.setSelectedItem(item);
		setToolTipText(""+item);
	}

	private class DefaultRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 2394601597668550367L;

		public Component getListCellRendererComponent(JList lst, Object value, int index, boolean selected, boolean cursored)
		{
			super.getListCellRendererComponent(lst, value, index, selected, cursored);
			// The cell shows the map's value for the key rather than the key itself: a
			// PropertyListValue supplies text and icon, any other value shows its string form, and
			// a key with no entry shows an empty cell.
			Object object = value == null ? null : map.get(value);
			if (object instanceof PropertyListValue)
			{
				PropertyListValue listValue = (PropertyListValue) object;
				setText(listValue.getItemText());
				Image icon = listValue.getItemIcon();
				setIcon(icon == null ? null : new ImageIcon(icon));
			}
			else
			{
				setText(object != null ? "" + object : "");
			}
			return this;
		}
	}
}
