package com.pelrelix.ds.gradex.service.login;

/**
 * The runtime's login service when the kernel's login service does the login: told the user and the login state
 * (0 none, 1 offline, 2 online, 3 cancelled).
 */
public interface XentryLoginService extends LoginService {

    /**
     * Also called for a cancelled login (state 3), not only for successful ones.
     */
    void updateRuntimeLogin(String userName, int loginState);
}
