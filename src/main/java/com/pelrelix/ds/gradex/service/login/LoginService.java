package com.pelrelix.ds.gradex.service.login;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.security.Principal;

/**
 * The session's login service: who is logged in.
 */
public interface LoginService
{
	/**
	 * The selector a session is asked with to find its login service; other code can pass this
	 * constant instead of building a new selector.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(LoginService.class);

	/** The user logged in, or null. */
	Principal getUser();
}
