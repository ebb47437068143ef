package com.beltefen.indiaes.iframe.auth;

import java.util.EventListener;

/**
 * Interface describing a listener for the AuthenticationManager. Those listeners react on an authentication
 * event thrown for a single call.
 *
 */
public interface AuthenticationListener extends EventListener{
  /**
   * method used to signal the registered listeners for the authentication front, that
   * the dialog shall be opened.
   *
   * @param event The event describing the user interface object that should be used after the login page is initiated in an external browser.
   */
  public void onAuthenticationEvent(AuthenticationEvent event);
}
