package com.pelrelix.ds.gradex.authoring;

/**
 * The presenter object observer front end interface with a method update(data)
 */
public interface PresenterObserverFrontend {

	/**
	 * The presenter object observer front end interface method that gets called
	 * when the presented value has been changed (object update notification)
	 * 
	 * @param data SignalData ; the new presented value
	 */
	public void update(SignalData data);

}
