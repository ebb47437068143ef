package com.beltefen.indiaes.iframe.auth;

/**
 * This is a simple Factory for obtaining the authentication manager used by the environment.
 * In case no manager was set, a default implementation is created on first access.
 *
 */
public final class AuthenticationManager{
  /* The current authentication manager to be used */ 
  private static volatile IAuthenticationManager instanceManager = null;
  
  /**
   * Private constructor, avoiding creation of objects of this class.
   */
  private AuthenticationManager(){
    // avoid object creation...
  }
  
  /**
   * This method returns the static instance of the authentication manager, creating the default
   * implementation if none exists yet.
   * 
   * @return The authentication manager reference.
   */
  public static synchronized IAuthenticationManager getInstance() {
    // The default implementation is built lazily under the class lock, so concurrent first calls
    // all share one instance.
    if(instanceManager == null) {
      instanceManager = new AuthenticationManagerImpl();
    }
    return(instanceManager);
  }
  
  /**
   * This method disposes the information stored within the authentication manager.
   */
  public static synchronized void dipose(){
    // The reference is kept after disposal, so getInstance() keeps returning the disposed manager.
    if(instanceManager != null) {
      instanceManager.dipose();
    }
  }
  
  /*
   * This method sets the instance of the IAuthenticationManager that will be used by the
   * environment
   */
  public static synchronized void setAuthenticationManager(IAuthenticationManager instance) {
    // Passing null causes the next getInstance() to build a new default implementation.
    instanceManager = instance;
  }
}
