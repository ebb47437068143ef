package com.pelrelix.ds.gradex.service.navigation;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.component.ComponentModel;
import com.pelrelix.ds.gradex.component.InformationElement;
import com.pelrelix.ds.gradex.component.InformationType;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.util.Disposable;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.Xmlable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

import org.w3c.dom.Element;

/**
 * This class is the default implementation of Navigation.
 * 
 */
public class DefaultNavigation extends AbstractService implements Navigation, Xmlable, Disposable {

	/**
	 * Returns the root component of this navigation.
	 * 
	 * @return The root component.
	 */
	public ComponentModel getRootComponent() {
		return rootComponent;
	}

	/**
	 * Setter for the rootComponent property.
	 * 
	 * @param component
	 *            The new value.
	 */
	public void setRootComponent(ComponentModel component) {
		rootComponent = component;
		// The old value is passed as null so the event always fires, even when the same root is
		// set again.
		changeSupport.firePropertyChange("rootComponent", null, component);
	}

	/**
	 * The root component.
	 */
	private ComponentModel rootComponent;

	/**
	 * Getter for the component property.
	 * 
	 * @return The component.
	 */
	public ComponentModel getComponent() {
		return currentComponent;
	}

	/**
	 * Setter for the component property.
	 * 
	 * @param component
	 *            The new value.
	 */
	public void setComponent(final ComponentModel component) {
		// The change is deferred through WorkUtilities.runLater, so getComponent may still return
		// the old component right after this call returns.
		WorkUtilities.runLater(new Runnable() {
			public void run() {
				// Kept in a field so the runnable can fire the event with the previous value;
				// dispose clears it.
				oldComponent = getComponent();

				// Equal components fire no event, which also stops listeners from being notified
				// in a loop.
				if (!Util.equals(component, oldComponent)) {
					currentComponent = component;

					changeSupport.firePropertyChange("component", oldComponent, component);
				}
			}
		});
	}

	/**
	 * The current component.
	 */
	protected ComponentModel currentComponent;

	/**
	 * Getter for the view property.
	 * 
	 * @return The current view.
	 */
	public InformationElement getView() {
		return currentView;
	}

	/**
	 * Setter for the view property.
	 * 
	 * @param view
	 *            The new value.
	 */
	public void setView(InformationElement view) {
		InformationElement oldView = getView();

		// Unlike setComponent, the view change and its event happen at once on the calling thread.
		if (!Util.equals(view, oldView)) {
			currentView = view;

			changeSupport.firePropertyChange("view", oldView, view);
		}
	}

	/**
	 * Adds a property change listener.
	 * 
	 * @param propertyName
	 *            The property name to which to attach the listener.
	 * @param listener
	 *            The listener.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes a property change listener.
	 * 
	 * @param propertyName
	 *            The property name from which to remove the listener.
	 * @param listener
	 *            The listener.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Getter for the informationType property. The property is the type of
	 * information that the view presents.
	 * 
	 * @return The information type.
	 */
	public InformationType getInformationType() {
		InformationElement view = getView();

		// No view means no information type, and getPreferredView then receives null.
		return view == null ? null : view.getInformationType();
	}

	/**
	 * Utility method that gets the preferred view for the given object and the
	 * information type of the current view.
	 * 
	 * @param view
	 *            The object to find a view for.
	 * @return The preferred view.
	 */
	public InformationElement getPreferredView(Object view) {
		return NavigationUtilities.getPreferredView(view, getInformationType());
	}

	/**
	 * Getter for the xmlTag property.
	 * 
	 * @return The navigation tag.
	 */
	public String getXmlTag() {
		return "NAVIGATION";
	}

	/**
	 * Loads the navigation from XML.
	 * 
	 * @param element
	 *            The XML DOM Element.
	 * @throws java.lang.Exception If anything happened wrong.
	 */
	public void loadXml(XmlLoadContext context, Element element) throws Exception {
		URL rootUrl = context.getUrl(element.getAttribute("rootComponent"));
		// The rootComponent attribute is resolved against the load context URL, matching the
		// relative URL written by saveXml.
		ComponentModel root = ((ComponentModel) Base.getContent(getSession(), rootUrl));

		setRootComponent(root);
		// The root is set at once, but it becomes the current component only when the deferred
		// runnable runs.
		setComponent(root);
	}

	/**
	 * Saves the current navigation pane to xml.
	 * 
	 * @param xmlSaveContext
	 *            The XML save context.
	 * @return The newly created DOM Element, or null if the root component has
	 *         no URL.
	 * @throws java.lang.Exception Thrown if anything happens wrong.
	 */
	public Element saveXml(XmlSaveContext xmlSaveContext) throws Exception {
		URL rootUrl = Base.getUrl(getRootComponent());

		// A root without a URL cannot be restored by loadXml, so nothing is written.
		if (rootUrl != null) {
			Element e = xmlSaveContext.createElement(getXmlTag());

			e.setAttribute("rootComponent", (xmlSaveContext.getRelativeUrl(rootUrl)));

			return e;
		}

		return null;
	}

	/**
	 * Disables this navigation.
	 * 
	 */
	@Override
	public void dispose() {
		// The content maybe reloaded directly. Reset reference to tree model.
		rootComponent = null;
		// Cleared so the navigation holds no references to a model that may be reloaded.
		currentComponent = null;
		oldComponent = null;
		super.dispose();
	}

	/**
	 * Supports property changes on behalf of the navigation.
	 */
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Contains the old tree node. Used to compute property change event in a
	 * separate runnable later.
	 */
	protected ComponentModel oldComponent;

	/**
	 * The current selected view.
	 */
	private InformationElement currentView;
}
