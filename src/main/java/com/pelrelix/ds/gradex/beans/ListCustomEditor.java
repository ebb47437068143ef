/*
 * A combo box that edits a property by offering an array of values and writing each selection back
 * to the PropertyEditor. Construction installs a renderer and defers init(). init() registers this
 * as a listener on the editor, and also on a GrAtom bean when the descriptor is dynamically
 * updated, then loads the values and builds the model. Editor changes arrive in propertyChange,
 * which either re-reads dynamic values into a new model or reselects the current value. Selections
 * flow back through selectedItemChanged, and dispose() removes the values-provider and bean
 * listeners.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.beans.PropertyView;
import com.pelrelix.ds.beans.PropertyViewUtilities;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BaseIcon;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.util.Disposable;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Default custom editor for list values.
 * 
 */

public class ListCustomEditor extends JComboBox<Object> implements PropertyChangeListener, Disposable, PropertyView
{
	private static final long serialVersionUID = -8239920557990063255L;
	/**
	 * Mirrored into the enabled state by setReadOnly, so the combo is disabled while this is true.
	 */
	private transient boolean readOnly;
	protected PropertyEditor editor;
	protected ValuesListener valuesListener;
	/**
	 * The current choices, replaced by getValues() in init() and in ValuesListener, and by
	 * refreshValues() for dynamic descriptors; updateList() reads its length, so it must be
	 * non-null once init() runs.
	 */
	protected Object[] values;
	/**
	 * Set in init() when the editor's descriptor is a DynamicallyUpdatedPropertyDescriptor; it
	 * makes propertyChange rebuild the model and makes dispose unregister from the bean.
	 */
	protected boolean updateValuesDynamicaly = false;
	/**
	 * Last colour computed by ChangeForegroundColor; stays null until the first computation
	 * finishes.
	 */
	private Color foregroundColor;

	/**
	 * Leaves the values and renderer unset and does not call init(renderer); a subclass using this
	 * constructor must call it itself and supply values through getValues().
	 */
	protected ListCustomEditor(PropertyEditor editor)
	{
		this.editor = editor;
	}

	/**
	 * Create a new list editor.
	 * 
	 * @param editor
	 *            the property editor receiving the selected value
	 * @param values
	 *            permissable values
	 * @param renderer
	 *            the custom list cell renderer, may be null
	 */
	public ListCustomEditor(PropertyEditor editor, Object[] values, ListCellRenderer<Object> renderer)
	{
		this.editor = editor;
		this.values = Util.safeClone(values);
		init(renderer);
	}

	protected void init(ListCellRenderer<Object> renderer)
	{
		if (renderer != null)
		{
			setRenderer(renderer);
		}
		else
		{
			// Without a custom renderer, items are shown by identifier and design icon.
			setRenderer(new SimpleRenderer());
		}

		// init() runs through WorkUtilities.runLater instead of inside the constructor; afterwards
		// revalidation and repaint are queued on the event dispatch thread so the new model gets
		// drawn.
		WorkUtilities.runLater(() ->
		{
			this.init();
			SwingUtilities.invokeLater(() ->
			{
				revalidate();
				ListCustomEditor.this.repaint();
			});
		});
	}

	protected void init()
	{

		// Subclasses get an editable combo by overriding getEditable(); the default is false.
		setEditable(getEditable());

		editor.addPropertyChangeListener(this);
		
		
		if ((editor instanceof ValuesListPropertyEditor) && (((ValuesListPropertyEditor) editor).getMyPropertyDescriptor() instanceof DynamicallyUpdatedPropertyDescriptor))
		{
			updateValuesDynamicaly = true;
			Object bean = ((ValuesListPropertyEditor) editor).getBean();
			// Bean changes then also reach propertyChange, which refreshes the values; only GrAtom
			// beans are listened to.
			if (bean instanceof GrAtom)
			{
				((GrAtom)bean).addPropertyChangeListener(this);

			}
		}

		// Read through the overridable getValues() so subclasses can compute the list; the base
		// class returns the constructor's array.
		values = getValues();
		updateList();

		// A subclass that returns a provider gets a ValuesListener, which reloads the values
		// whenever the named provider property changes.
		if (getValuesProvider() != null)
		{
			valuesListener = new ValuesListener();
			getValuesProvider().addPropertyChangeListener(getValuesProperty(), valuesListener);
		}
	}

	/** the current value of the edited property */
	protected Object getObject()
	{
		return editor.getValue();
	}

	/**
	 * Name of the provider property whose changes trigger ValuesListener; null here.
	 */
	protected String getValuesProperty()
	{
		return null;
	}

	protected BoundProperties getValuesProvider()
	{
		return null;
	}

	protected boolean getEditable()
	{
		return false;
	}

	/**
	 * Fetches the bean's values from the descriptor's values provider through the
	 * ValuesListPropertyEditor; any other editor or descriptor type leaves the values unchanged.
	 */
	protected void refreshValues()
	{
		if (editor instanceof ValuesListPropertyEditor)
		{
			AbstractPropertyDescriptor pd = ((ValuesListPropertyEditor) editor).getMyPropertyDescriptor();
			if (pd instanceof DynamicallyUpdatedPropertyDescriptor)
			{
				Object valuesProvider = ((DynamicallyUpdatedPropertyDescriptor)pd).getValuesProvider();
				Object collection = ((ValuesListPropertyEditor) editor).getBeanValues(valuesProvider);
				updateValuesFromCollection(collection,pd);
			}
		}
	}

	/**
	 * Replaces values only when the result is a Collection, and appends the editor's null object
	 * if it is missing; for example [A, B] with null object N becomes [A, B, N], [A, N] stays [A,
	 * N], and a non-Collection result keeps the old array.
	 */
	private void updateValuesFromCollection(Object collection, AbstractPropertyDescriptor pd)
	{
		if (collection instanceof Collection)
		{
			List<Object> valuesCollection = new ArrayList<>((Collection) collection);
			Object nullValue = ((ValuesListPropertyEditor) editor).getNullObject(pd);
			if (nullValue != null && !valuesCollection.contains(nullValue))
			{
				valuesCollection.add(nullValue);
			}
			values = valuesCollection.toArray();
		}
	}

	/**
	 * Gets list of valid values.
	 * 
	 * @return the values
	 */
	protected Object[] getValues()
	{
		return this.values;
	}

	/**
	 * Registered on the values provider; reloads the values and rebuilds the model when the
	 * watched property changes.
	 */
	class ValuesListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{

			ListCustomEditor.this.values = getValues();
			updateList();
		}
	}

	/**
	 * Builds a fresh model from the values, selects the editor's current value and installs the
	 * model; a single empty-string entry leaves the existing model untouched.
	 */
	public void updateList()
	{
		if ((values.length == 1) && "".equals(values[0]))
		{
			return;
		}

		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(values);

		Object value = getObject();

		// With an empty list only a null value is selected; in a non-empty list the value is
		// applied even when it is not among the items, and it becomes the tooltip.
		if ((value == null) || (values.length != 0))
		{
			model.setSelectedItem(value);
			setToolTipText(String.valueOf(value));
		}
		setModel(model);

		// If the installed model selects a different object than the editor holds, compared by
		// identity, that selection is written back to the editor.
		if ((getSelectedItem() != null) && (getSelectedItem() != value))
		{
			editor.setValue(getSelectedItem());
		}
	}

	/**
	 * Checks membership with equals() and skips null entries, so a null item is never reported as
	 * present.
	 */
	private boolean inList(DefaultComboBoxModel<Object> model, Object item)
	{
		for (int i = 0; i < model.getSize(); i++)
		{
			if ((model.getElementAt(i) != null) && model.getElementAt(i).equals(item))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * In dynamic mode the values are refreshed and a new model is built; a new model never equals
	 * the installed one, so it is installed with the value selected, and the selection is cleared
	 * when the value is not listed. Otherwise the existing model is kept, and the value is
	 * reselected only if it is null or listed.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		DefaultComboBoxModel<Object> model;
		if (updateValuesDynamicaly)
		{
			refreshValues();
			model = new DefaultComboBoxModel<>(values);
		}else
		{
			model = (DefaultComboBoxModel<Object>) getModel();
		}

		Object value = getObject();
		if (model != null)
		{
			if (!model.equals(getModel()))
			{
				updateComboBox(model,value);
				if (!inList(model,value))
				{
					setSelectedItem(null);
				}
			}else if ((value == null) || inList(model,value))
			{
				setSelectedItem(value);
			}
		}
	}
	
	/**
	 * Swing models are changed on the event dispatch thread; a call from any other thread re-posts
	 * itself there with the same model and value.
	 */
	private void updateComboBox(final DefaultComboBoxModel<Object> model, final Object valueToSelect)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			setModel(model);
			setSelectedItem(valueToSelect);
		}else
		{
			SwingUtilities.invokeLater(() -> updateComboBox(model,valueToSelect));
		}
	}

	/**
	 * Selection changes reported by JComboBox, including those made through setSelectedItem, are
	 * written to the editor and shown as the tooltip.
	 */
	@Override
	protected void selectedItemChanged()
	{
		super.selectedItemChanged();
		Object item = getSelectedItem();
		editor.setValue(item);
		setToolTipText(String.valueOf(item));
	}

	@Override
	public void setSelectedItem(Object item)
	{
		// Keeps the tooltip in step with explicit selections; a null item shows as the text null.
		super.setSelectedItem(item);
		setToolTipText(String.valueOf(item));
	}

	protected ListCellRenderer<Object> getDefaultRenderer()
	{
		return null;
	}

	/**
	 * Removes the listeners that init() added to the values provider and to a GrAtom bean.
	 */
	public void dispose()
	{
		if (valuesListener != null)
		{
			if (getValuesProvider() != null)
			{
				getValuesProvider().removePropertyChangeListener(getValuesProperty(), valuesListener);
			}
		}
		if (updateValuesDynamicaly && (editor instanceof ValuesListPropertyEditor))
		{
			Object bean = ((ValuesListPropertyEditor) editor).getBean(); 
			if (bean instanceof GrAtom)
			{
				((GrAtom)bean).removePropertyChangeListener(this);
			}
		}
	}

	/**
	 * Shows Base's identifier for the value, falling back to String.valueOf, along with the design
	 * icon; a null value renders as an empty cell with no icon.
	 */
	private static class SimpleRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 670421740601263057L;
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null)
			{
				String identifier = Base.getIdentifier(value);
				setText(identifier != null ? identifier : String.valueOf(value));
				setIcon(BaseIcon.getIcon(Base.getDesignIcon(value, 1)));
			}
			else
			{
				setText("");
				setIcon(null);
			}
			return this;
		}
		
	}
	
	/**
	 * Caches the colour from PropertyViewUtilities and queues a repaint only when it differs from
	 * the cached one; each repaint calls getForeground again, so the equality check is what stops
	 * repaints from scheduling further repaints.
	 */
	private class ChangeForegroundColor implements Runnable{

		public void run()
		{
			final Color actualColor = PropertyViewUtilities.getForeground(ListCustomEditor.this,editor); 
			if ((actualColor != null) && !actualColor.equals(foregroundColor))
			{
				foregroundColor = actualColor;
				SwingUtilities.invokeLater(()->
				{
					revalidate();
					ListCustomEditor.this.repaint();
				});
			}		
		}
	}

	/**
	 * Returns the cached colour at once, or black before the first computation, and schedules a
	 * recomputation on every call, so a change shows on a later repaint.
	 */
	@Override
	public Color getForeground()
	{
		WorkUtilities.runLater(new ChangeForegroundColor());
		return (foregroundColor != null) ? foregroundColor : Color.black;
	}

	@Override
	public boolean isReadOnly()
	{
		return this.readOnly;
	}

	/**
	 * Only a real change toggles the enabled state, so repeated calls with the same flag do
	 * nothing.
	 */
	@Override
	public void setReadOnly(boolean readOnly)
	{
		if (isReadOnly() != readOnly)
		{
			this.readOnly = readOnly;
			this.setEnabled(!this.readOnly);
		}
	}
}
