package com.beltefen.indiaes.iframe.auth;

import java.util.EventObject;

/**
 * This class describes a single authentication event that has
 * occurred.
 *
 */
public final class AuthenticationEvent extends EventObject{
  /*
   * These constants describe the state that the current event has.
   */
  /**
   * This constant marks that basic authentication failed.
   */
  public static final int ERROR=0;
  /**
   * This constant marks that login failed.
   */
  public static final int LOGIN=1;
  /**
   * This constant marks that pwdchange failed.
   */
  public static final int PWDCHANGE=2;
  /*
   * The state of the authentication that caused the event.
   */
  private final int reason;
  /*
   * The information of the location used for the authentication.
   */
  private String location;
  /*
   * An instance of the AuthenticatedCall that is responsible for
   * the event.
   */
  private final transient AuthenticatedCall authentication;
  
  /**
   * Constructor for the event, storing the AuthenticatedCall that initiated the event.
   *
   * @param reason The reason causing the event to be queued.
   * @param auth The AuthenticationCall that initiated the event.
   * @param source The component that did the actual event broadcasting.
   */
  private AuthenticationEvent(int reason,AuthenticatedCall auth,Object source){
    // The source is passed to EventObject, which rejects null.
    super(source);
    this.reason=reason;
    this.authentication=auth;
  }
  /**
   * Factory method used to create an AuthenticationEvent for a login that was performed.
   *
   * @param auth The AuthenticationCall that initiated the event.
   * @param source The component that did the actual event broadcasting.
   * @return The event that reflects the creation of a login dialog.
   */
  public static AuthenticationEvent createForLogin(AuthenticatedCall auth,Object source){
    AuthenticationEvent event=new AuthenticationEvent(LOGIN,auth,source);
    return(event);
  }
  /**
   * Factory method used to create an AuthenticationEvent for a pwdchange that was performed.
   *
   * @param auth The AuthenticationCall that initiated the event.
   * @param source The component that did the actual event broadcasting.
   * @return The event that reflects the creation of a password change dialog.
   */
  public static AuthenticationEvent createForPwdChange(AuthenticatedCall auth,Object source){
    AuthenticationEvent event=new AuthenticationEvent(PWDCHANGE,auth,source);
    return(event);
  }
  /**
   * Factory method used to create an AuthenticationEvent for a general authentication error
   * that occurred.
   *
   * @param auth The AuthenticationCall that initiated the event.
   * @param source The component that did the actual event broadcasting.
   * @return The event that reflects an authentication error.
   */
  public static AuthenticationEvent createForAuthError(AuthenticatedCall auth,Object source){
    AuthenticationEvent event=new AuthenticationEvent(ERROR,auth,source);
    return(event);
  }
  /**
   * Getter for the reason causing the event to be queued.
   *
   * @return The reason causing the event to be queued.
   */
  public int getReason(){
    return(this.reason);
  }
  /**
   * Getter for the authentication describing the event.
   *
   * @return The authentication describing the current event.
   */
  public AuthenticatedCall getAuthentication() {
    // The call is transient, so a serialized event loses it and returns null after
    // deserialization.
    return(this.authentication);
  }
  /**
   * Getter for the location at which the authentication could be made.
   *
   * @return An URL telling the location to which a redirect needs to be done to
   *          perform an authentication.
   */
  public String getLocation(){
    return(this.location);
  }
  /**
   * Setter for the location at which the authentication could be made.
   *
   * @param location A string describing the URL to which a redirect needs to be done to
   *                  perform an authentication.
   */
  public void setLocation(String location){
    this.location=location;
  }
}
