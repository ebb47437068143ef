package com.pelrelix.ds.gradex.service.hotkeys;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.util.Collection;
import java.util.Hashtable;

/**
 * <p>Service interface that allows the customization of hot keys.</p>
 *
 */
public interface HotKeys extends Service {
    /**
     * Selector used to look up the service that implements this interface.
     */
    ServiceSelector serviceSelector = new SimpleServiceSelector(HotKeys.class);
	/**
	 * <p>Register the hot keys in the given collection of actions.</p>
	 *
	 * @param actions Collection of {@link javax.swing.Action}s.
	 */
	public void registerActionHotKeys(Collection actions);
	
	/**
	 * <p>Unregister the hot keys in the given collection of actions.</p>
	 *
	 * @param actions Collection of {@link javax.swing.Action}s.
	 */
	public void unregisterActionHotKeys(Collection actions);
		
	/**
	 * <p>Returns the hot key properties, keyed by file name.</p>
	 */
	public Hashtable getHotKeys();
	
	/**
	 * <p>Sets the hot key properties, keyed by file name.</p>
	 */
	public void setHotKeys(Hashtable propertiesLookup);
}
