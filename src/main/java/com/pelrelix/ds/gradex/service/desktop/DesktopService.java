package com.pelrelix.ds.gradex.service.desktop;

import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.base.Customizer2;
import com.pelrelix.ds.gradex.base.customizers.DisplayComponent;
import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JDesktopPane;

/**
 * Service that decides where structure and property views open (desktop, docked or separate frame)
 * and reports its settings as bound properties.
 */
public interface DesktopService extends Service, BoundProperties {

	/**
	 * Shared selector that callers use to look up the active DesktopService implementation; as an
	 * interface field it is implicitly static and final.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(
			DesktopService.class);

	// Service property constants
	/**
	 * Property for determining if this desktop service is to expand resources
	 * once structure is loaded. Boolean property has a default value of true.
	 */
	public final static String PROPERTY_EXPAND_RESOURCES = "expandResources";

	/**
	 * Property for determining explorer window separate instance properties
	 * location id. 0 = desktop, 1 = docked, 2 = separate frame
	 */
	public final static String PROPERTY_PROPERTIES_LOCATION = "userPropertiesLocation";

	/**
	 * Property for enabling solution and repository in all active desktop panes
	 * Boolean property has a default value of false. Consumers should listen to
	 * {@value #PROPERTY_ACTIVE_COMPONENT} of this service to implement this.
	 */
	public final static String PROPERTY_PANES_BOTH_SIDES = "panesBothSides";

	/**
	 * Property for determining if this desktop service is to show the structure
	 * explored or not. Boolean property has a default value of true.
	 */
	public final static String PROPERTY_STRUCTURE_VISIBLE = "structureVisible";

	/**
	 * Property for determining if this desktop service is to show the
	 * properties explored or not. Boolean property has a default value of true.
	 */
	public final static String PROPERTY_PROPERTIES_VISIBLE = "propertiesVisible";

	/**
	 * Property for determining explorer window separate instance structure
	 * location id. 0 = desktop, 1 = docked, 2 = separate frame
	 */
	public final static String PROPERTY_STRUCTURE_LOCATION = "userStructureLocation";

	/**
	 * Where structure and properties will be displayed.
	 */
	public final static int LOCATION_DESKTOP = 0;

	/**
	 * Where structure and properties will be displayed.
	 */
	public final static int LOCATION_DOCKED = 1;

	/**
	 * Where structure and properties will be displayed.
	 */
	public final static int LOCATION_SEPARATE_FRAME = 2;

	/**
	 * Property of the user will be displayed in the monitor below the
	 * selection's customizer.
	 */
	public final static int LOCATION_DOCKED_LOWER = 3;

	/**
	 * Property of the user will be displayed in the monitor on the upper right
	 * side.
	 */
	public final static int LOCATION_DOCKED_RIGHT_UPPER = 4;

	/**
	 * Property of the user will be displayed in the monitor on the lower right
	 * side.
	 */
	public final static int LOCATION_DOCKED_RIGHT_LOWER = 5;

	/**
	 * Property will be displayed in the customizer.
	 */
	public final static int LOCATION_CUSTOMIZER = -1;

	/**
	 * Property for enabling or disabling (boolean property) the automatic
	 * wizard start by attached URLs.
	 */
	public final static String PROPERTY_AUTO_ASSISTANT = "autoAssistant";

	/**
	 * If set to true, the document viewer will be enabled showing an address
	 * bar with a field containing the URL of the currently shown document.
	 * Note that, depending of the html capabilities, using this property may
	 * result in no html being shown at all except this address bar. Boolean
	 * property has a default value of false.
	 */
	public final static String PROPERTY_SHOW_URL_ADDRESS_BAR = "showUrlAddressBar";

	/**
	 * String property describing desktop's behavior when properties have
	 * changed and components need to be refreshed. Can be REFRESH_ALWAYS,
	 * REFRESH_NOT_RUNTIME or REFRESH_NEVER. Default is REFRESH_NOT_RUNTIME.
	 */
	public final static String PROPERTY_REFRESH_ON_CHANGE = "refreshOnChange";

	/**
	 * Always refresh the currently active desktop pane when notified.
	 */
	public final static int REFRESH_ALWAYS = 0;

	/**
	 * Refresh the currently active desktop pane when notified, unless the
	 * evaluation has not started yet.
	 */
	public final static int REFRESH_NOT_RUNTIME = 1;

	/**
	 * Never refresh the desktop.
	 */
	public final static int REFRESH_NEVER = 2;

	/**
	 * default refresh on change.
	 */
	public final static int DEFAULT_REFRESH_ON_CHANGE = REFRESH_NOT_RUNTIME;

	/**
	 * {@link #PROPERTY_ACTIVE_COMPONENT}: the desktop value currently displayed
	 * to the user. Consumers should listen to this property of the desktop to
	 * detect the need to update.
	 */
	public final static String PROPERTY_ACTIVE_COMPONENT = "activeComponent";

	/**
	 * Open a structure or properties view for the given object. Views can be
	 * opened in a desktop pane, a docked view, or a separate frame. The
	 * customizer can be of any type. Views are opened only once for a specific
	 * component. A second call to this method with the same parameters has no
	 * effect.
	 * 
	 * @param object
	 *            object to display
	 * @param customizerClass
	 *            customizer class to use for display
	 * @param location
	 *            an integer determining where to put the view. Possible values
	 *            are {@value #LOCATION_DESKTOP}, {@value #LOCATION_DOCKED},
	 *            {@value #LOCATION_SEPARATE_FRAME},
	 *            {@value #LOCATION_DOCKED_LOWER},
	 *            {@value #LOCATION_DOCKED_RIGHT_UPPER},
	 *            {@value #LOCATION_DOCKED_RIGHT_LOWER}, and
	 *            {@value #LOCATION_CUSTOMIZER}.
	 */
	<T extends Customizer2> void openObject( Object object,
			Class<T> customizerClass, int location );

	/**
	 * Close all views of the given type for the given object.
	 * 
	 * @param object
	 * @param customizerClass
	 */
	<T extends Customizer2> void closeObject( Object object,
			Class<T> customizerClass );

	/**
	 * Open a separate frame.
	 * 
	 * @param title
	 *            frame title
	 * @param frameIcon
	 *            an icon image
	 * @param monitor
	 *            the component to be displayed
	 * @param location
	 *            an integer determining where to put the view if not a new
	 *            frame. Possible values are {@value #LOCATION_DOCKED} and
	 *            {@value #LOCATION_SEPARATE_FRAME}. Implementors may chose to
	 *            not support the first value (so views could never be docked).
	 *            Implementors may also chose to reinterprete these values (so
	 *            views could be docked or placed into the desktop even if they
	 *            were requested elsewhere).
	 */
	Component openWindow( String title, Image frameIcon, Component monitor,
			int location );

	/**
	 * Opens a separate frame or a desktop pane. Implementors may chose to
	 * always open desktop panes or new frames and may ignore this request as a
	 * whole or parts of this request.
	 * 
	 * @param component
	 *            the component to be added as a view. One of its attributes
	 *            defines which should be its container.
	 */
	Component openWindow( DisplayComponent component, int location );

	/**
	 * Add a desktop pane descriptor. The service chooses the most suitable way
	 * to open the view specified: either a new frame or a desktop pane.
	 * 
	 * @param descriptor
	 *            a com.pelrelix.ds.gradex.service.desktop.IDesktopPaneDescriptor
	 */
	void openWindow( IDesktopPaneDescriptor descriptor );

	/**
	 * Refresh the desktop, taking into account possible changes in the execution
	 * graph.
	 */
	void refresh();

	/**
	 * Open a detail editor for the  current selection. A selection editor is 
	 * a visual editor for defining selections. So the implementation may chose to 
	 * include some reasoning of what to display depending on existing 
	 * selections and other options.
	 * 
	 * <p>Implementing this method in a desktop service is to be considered optional, 
	 * simply adding commnents to not implemented methods if this one is not implemented
	 * !</p>
	 * 
	 * @see com.pelrelix.ds.gradex.implementation.SelectionComponent
	 * @param invocationEvent an ActionEvent representing the action 
	 * 			invoked to start this call (in order to have the current selection)
	 */
	void openSelectionEditor( Object invocationEvent );

	/**
	 * Close the current selection editor. This is used for cancel actions or 
	 * other optional editor states.
	 * 
	 * <p>Implementing this method in a desktop service is to be considered optional, 
	 * simply adding commnents to not implemented methods if this one is not implemented
	 * !</p>
	 *  
	 */
	void closeSelectionEditor();

	/**
	 * Preferred location for the structure view, expected as one of the LOCATION_ constants.
	 */
	int getPreferredStructureLocation();

	/**
	 * Returns a desktop (either the currently active one or a new one) as a
	 * JComponent. This method can be called by customizers to add a desktop.
	 * 
	 * @return a desktop pane component.
	 */
	JDesktopPane getDesktop();

	/**
	 * Find a window with the given class in the desktop. This method will look
	 * for any window handled by the desktop.
	 * 
	 * @param windowClass
	 *            the class of the window to search
	 * @return the desired component, or null if not found
	 */
	Component findWindow( Class<?> windowClass );

	/**
	 * focus a specific child displayed by this desktop.
	 * 
	 * @param child
	 *            the child to show
	 */
	void showWindow( Component child );

	/**
	 * save the set of currently opened components, ready for subsequent load.
	 */
	void storeOpenedWindows();

	/**
	 * load the set of opened components saved earlier with storeOpenedWindows.
	 */
	void loadOpenedWindows();

	/**
	 * shortcut to know if structure tree nodes desktop pane has expand the
	 * desktop tree
	 * 
	 * @deprecated
	 */
	@Deprecated
	boolean getExpandResources();

	/**
	 * @return the currently active desktop pane's component
	 */
	Component getActiveComponent();

	/**
	 * should desktop have user atoms in explorer view and solution in explorer
	 * view all time or just the currently active pane's entry?
	 */
	boolean getPanesBothSides();

	/**
	 * set Gradex desktop to link all optional desktop panes
	 */
	void setPanesBothSides( boolean panesBothSides );

	/**
	 * get property instructing the desktop component service to have the
	 * structure explorer component visible or not.
	 */
	boolean getStructureVisible();

	/**
	 * set property instructing the desktop component service to have the
	 * structure explorer component visible or not.
	 */
	void setStructureVisible( boolean structureVisible, boolean persistent );

	/**
	 * get property instructing the desktop component service to have the
	 * properties explorer component visible or not.
	 */
	boolean getPropertiesVisible();

	/**
	 * set property instructing the desktop component service to have the
	 * properties explorer component visible or not.
	 */
	void setPropertiesVisible( boolean propertiesVisible, boolean persistent );

	/**
	 * get preferred location for the structure explorer component by property.
	 */
	int getStructureLocation();

	/**
	 * set preferred location for the structure explorer component by property.
	 */
	void setStructureLocation( int location, boolean persistent );

	/**
	 * get preferred location for the properties explorer component by
	 * property.
	 */
	int getPropertiesLocation();

	/**
	 * set preferred location for the properties explorer component by
	 * property.
	 */
	void setPropertiesLocation( int location, boolean persistent );

	/**
	 * save the desktop and its internal frames
	 */
	void saveInternalFrames();

	/**
	 * load the desktop and its internal frames
	 */
	void loadInternalFrames();

	/**
	 * Open a structure or properties view for the given object. Views can be
	 * opened in a desktop pane, a docked view, or a separate frame. The
	 * customizer can be of any type. Views are opened only once for a specific
	 * component. A second call to this method with the same parameters has no
	 * effect.
	 * 
	 * @param object
	 *            object to display
	 * @param customizerClass
	 *            customizer class to use for display
	 * @param location
	 *            an integer determining where to put the view. Possible values
	 *            are {@value #LOCATION_DESKTOP}, {@value #LOCATION_DOCKED},
	 *            {@value #LOCATION_SEPARATE_FRAME},
	 *            {@value #LOCATION_DOCKED_LOWER},
	 *            {@value #LOCATION_DOCKED_RIGHT_UPPER},
	 *            {@value #LOCATION_DOCKED_RIGHT_LOWER}, and
	 *            {@value #LOCATION_CUSTOMIZER}. This implementor may chose to
	 *            reinterprete these values (so views could be docked or placed
	 *            into the desktop even if they were requested elsewhere).
	 * 
	 */
	<T extends Customizer2> void openAndSelectObject( Object object,
			Class<T> customizerClass, int location );

}
