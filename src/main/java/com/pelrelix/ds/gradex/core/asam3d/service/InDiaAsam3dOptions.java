/*
 * Adds a persisted show-DTC-level switch to the ASAM 3D options, stored in user preferences under
 * the Asam3dOptions class rather than this subclass, and defaulting to false.
 */
package com.pelrelix.ds.gradex.core.asam3d.service;

import com.pelrelix.ds.properties.UserPreferences;

public class InDiaAsam3dOptions extends Asam3dOptions {

	public static final String PROPERTY_SHOW_DTC_LEVEL = "showDtcLevelEnabled";

	public InDiaAsam3dOptions() {
	}
	
	public boolean isShowDtcLevelEnabled() {
		return UserPreferences.getBooleanOption(Asam3dOptions.class, PROPERTY_SHOW_DTC_LEVEL, false);
	}
	
	public void setShowDtcLevelEnabled(final boolean value) {
		UserPreferences.setOption(Asam3dOptions.class, PROPERTY_SHOW_DTC_LEVEL, value);
	}
}
