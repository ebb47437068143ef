package com.pelrelix.ds.gradex.service.navigation;

import com.pelrelix.ds.gradex.component.ComponentModel;
import com.pelrelix.ds.gradex.component.InformationElement;
import com.pelrelix.ds.gradex.component.InformationType;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.beans.PropertyChangeListener;

/**
 * Session service holding where the user is: the root component, the current component and the
 * current view; it fires "rootComponent", "component" and "view" changes.
 */
public interface Navigation {
	/**
	 * The selector a session is asked with to find its navigation service.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(Navigation.class);

	ComponentModel getRootComponent();

	void setRootComponent(ComponentModel component);

	ComponentModel getComponent();

	/**
	 * Fires a "component" change to listeners registered for that name.
	 */
	void setComponent(ComponentModel component);

	InformationElement getView();

	/**
	 * Fires a "view" change to listeners registered for that name.
	 */
	void setView(InformationElement view);

	/**
	 * getPreferredView passes this type to NavigationUtilities as the type to look for.
	 */
	InformationType getInformationType();

	/** The view to show for the object, of the current information type where there is one. */
	InformationElement getPreferredView(Object view);

	/**
	 * Listeners hear only the named property: "rootComponent", "component" or "view".
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
