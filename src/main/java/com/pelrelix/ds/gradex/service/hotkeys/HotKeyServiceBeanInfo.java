/*
 * Describes HotKeyService to the bean customizer: it files the bean in the environment category
 * and exposes one property, "hotKeys", whose value is the file-path-to-Properties Hashtable. That
 * property is edited by HotKeyEditor, whose setValue builds one tab per file, each holding a
 * HotKeyTable. getValue rebuilds a Hashtable from those tables. Property changes on any displayed
 * table are relayed as a change of the whole value.
 */
package com.pelrelix.ds.gradex.service.hotkeys;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;
import com.pelrelix.ds.gradex.atom.customizer.CustomizerBeanInfoSupport;
import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.BeanInfoSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>BeanInfo for hotkey service.</p>
 *
 */
public class HotKeyServiceBeanInfo
	extends BeanInfoSupport
{
    /**
     * Resource id passed to Res.get; the second argument picks the string.
     */
    private static final int CLSID = 1274;
    
	protected Class getBeanClass()
	{
		return HotKeyService.class;
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 0));
		// Sets the customizer grouping attribute on the descriptor.
		bd.setValue("BeanGroup1", CustomizerBeanInfoSupport.CATEGORY_ENVIRONMENT);
		return bd;
	}
		
	/**
	 * @see com.pelrelix.ds.beans.BeanInfoSupport#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return new PropertyDescriptor[] {
					new HotKeysDescriptor(beanClass) };
		} catch (IntrospectionException ie) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0118", ie, ie);
			// The failure is logged and then rethrown wrapped, so callers get no partial
			// descriptor array.
			throw new com.pelrelix.ds.beans.BeanInfoSupport.CreateDescriptorsException(ie);
		}		
	}
	/**
	 * PropertyDescriptor for hotkeys property.
	 */
	public static class HotKeysDescriptor
		extends AbstractPropertyDescriptor {
		
		/**
		 * Constructor HotKeysDescriptor.
		 * @param beanClass
		 * @throws IntrospectionException
		 */
		HotKeysDescriptor(Class beanClass) throws IntrospectionException{
			// The name "hotKeys" matches getHotKeys and setHotKeys on the service, which
			// introspection pairs as the read and write methods.
			super(HotKeyService.PROPERTY_HOT_KEYS, beanClass);
			setDisplayName(Res.get(CLSID, 1));
			setShortDescription(Res.get(CLSID, 2));
			setPreferred(true);
			
		}

		/**
		 * @see com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor#getPropertyEditorClass()
		 */
		public Class getPropertyEditorClass()
		{
			return HotKeyEditor.class;
		}

		/**
			* @see java.beans.PropertyDescriptor#getValueClass()
			*/
		public Class getValueClass()
		{
			// Hashtable matches the type getHotKeys returns and setHotKeys takes.
			return Hashtable.class ;
		}
		
	}
	
	/**
	 * <p>Hot key property editor.</p>
	 */
	public static class HotKeyEditor extends ExtendedPropertyEditorSupport implements PropertyChangeListener
	{
		/**
		 * Maps each file path from the last setValue to the table that shows it.
		 */
		private final Hashtable tableLookup = new Hashtable();
		private final JTabbedPane tabbedPane = new JTabbedPane();
		
		public HotKeyEditor()
		{
			super();
		}
		

		/**
		 * @see com.pelrelix.ds.beans.ExtendedPropertyEditorSupport#supportsCustomEditor()
		 */
		public boolean supportsCustomEditor()
		{
			return true;
		}
	

		/**
		  * @see com.pelrelix.ds.beans.ExtendedPropertyEditorSupport#getCustomEditor()
		  */
		public Component getCustomEditor()
		{
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(tabbedPane,"Center");

			// The tabbed pane itself is returned as the editor component.
			return tabbedPane;
		}

	  	public Object getValue()
	  	{	
	  		// The Hashtable is new, but each value is the Properties object passed to setValue,
	  		// updated in place by HotKeyTable.getProperties.
	  		Hashtable propertiesLookup = new Hashtable();

	  		Enumeration e = tableLookup.keys();
			while(e.hasMoreElements())
	  		{
	  			String filename = (String)e.nextElement();
	  			HotKeyTable table = (HotKeyTable)tableLookup.get(filename);
				
				Properties properties = table.getProperties();
                propertiesLookup.put(filename,properties);
	  		}
	  		return propertiesLookup;
	  	}

	  	public void setValue(Object value)
	  	{
	  		// Listeners come off the old tables first, so discarded tables no longer fire changes
	  		// into this editor.
	  		Enumeration e = tableLookup.keys();
			while(e.hasMoreElements())
	  		{
	  			String filename = (String)e.nextElement();
	  			HotKeyTable table = (HotKeyTable)tableLookup.get(filename);
				table.getDisplayedTable().removePropertyChangeListener(this);
	  		}

	  		tabbedPane.removeAll();
	  		tableLookup.clear();

	  		// The value must be a Hashtable of path to Properties; any other type causes a
	  		// ClassCastException.
	  		Hashtable propertiesLookup = (Hashtable)value;


			
	  		e = propertiesLookup.keys();
			while(e.hasMoreElements())
	  		{
	  			String filename = (String)e.nextElement();
	  			Properties properties = (Properties)propertiesLookup.get(filename);

	  			//Generate the table for the tabbed pane
	  			HotKeyTable table = new HotKeyTable();
	  			table.getDisplayedTable().getTableHeader().setReorderingAllowed(false);
	  			table.setProperties(properties);
	  			tableLookup.put(filename,table);
				table.getDisplayedTable().addPropertyChangeListener(this);

				//Add the table to the tabbed pane
				int index = filename.lastIndexOf("custom_");
				// For "/cfg/custom_text.properties", the text after the last "custom_" is
				// "text.properties", and removing ".properties" leaves the tab name "text".
				String tabName = filename.substring(index + "custom_".length());
				index = tabName.toLowerCase().lastIndexOf(".properties");
				// A path without ".properties" gives index -1 and substring throws; the service
				// loads only names that end in ".properties".
				tabName = tabName.substring(0,index);
				
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
				panel.add(table.getDisplayedTable().getTableHeader(),"North");
				panel.add(table.getDisplayedTable(),"Center");
				
				tabbedPane.addTab(tabName,null,panel,null);
	  		}
	  	}
		/* (non-Javadoc)
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent event) {
			// Relay property change event through to the listeners
			firePropertyChange();
		}
	}
}
