package com.pelrelix.ds.gradex.service.login;

import com.pelrelix.ds.gradex.service.AbstractService;

import java.security.Principal;

/**
 * The session's login service while the kernel's login service logs in: it keeps the user name and login state
 * the kernel reports (updateRuntimeLogin). Without a login the user has an empty name.
 */
public class DefaultXentryLoginService extends AbstractService implements XentryLoginService
{
	/**
	 * Never null; updateRuntimeLogin stores an empty name in place of null.
	 */
	private volatile String userName = "";
	private volatile int loginState;

	public void updateRuntimeLogin(String userName, int loginState)
	{
		this.userName = userName == null ? "" : userName;
		this.loginState = loginState;
	}

	public Principal getUser()
	{
		// logged in offline (1) or online (2): the reported user; else none (an empty name)
		final String name = loginState == 1 || loginState == 2 ? userName : "";
		// The name is read once here, so a later updateRuntimeLogin does not change a Principal
		// already returned.
		return () -> name;
	}
}
