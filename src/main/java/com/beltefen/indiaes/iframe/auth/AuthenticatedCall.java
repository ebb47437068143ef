package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.auth.exceptions.CallExecutionException;

/**
 * Abstract class that should be derived to yield authenticated service calls. Each of those calls can have a timeout
 * that when runs out does a repetition of the authenticated call. Furthermore if a call was yielded using derived
 * classes of this class then the call shall be suspended if a login or pwdchange is required by the authentication
 * module. In case of a login an URL will be delivered by the framework which would be run using an external browser
 * that contains the login page. The authenticated call for which the login was detected will be suspended until the
 * authentication framework detects that the login page has succeeeded. If such a detection is made, then the authenticated
 * call will be suspended until the login was well accepted, furthermore, on an automatic basis, the deamon call will be
 * run. In other words the login will be granted to subsequent authenticated calls.
 *
 */
public abstract class AuthenticatedCall {
  public static final int TIMEOUT_INFINITE=-1;
  public static final int TIMEOUT_EXPIRED=-2;
  /**
   * The monitor is the thread that constructed the call, so setters, expired(),
   * waitForTermination() and terminate() all lock and signal on that one object.
   */
  private Object parent=Thread.currentThread();
  private long timeout;
  private long startingExecution;
  private String location;
  private String realm;
  private String password;
  private String userName;

  /**
   * Simple default constructor only setting the timeout out to TIMEOUT_INFINITE.
   */
  public AuthenticatedCall(){
    // TIMEOUT_INFINITE makes expired() report false until terminate() sets TIMEOUT_EXPIRED.
    this.setTimeout(TIMEOUT_INFINITE);
  }
  /**
   * Constructor for the AuthenticationCall with a timeout within which a new iteration is executed.
   *
   * @param timeout The timeout for the call that runs when the http session has been terminated. If the timeout
   *                is set to TIMEOUT_INFINITE then a single timeout is performed. Otherwise the value should be
   *                an integer value saying the number of milliseconds it is allowed to execute the current call
   *                although user intervention might be required.
   */
  public AuthenticatedCall(long timeout){
    this.setTimeout(timeout);
  }
  /**
   * Setter for the timeout value in milliseconds.
   *
   * @param newTimeout The timeout for the call that runs when the http session has been terminated. If the timeout
   *                    is set to TIMEOUT_INFINITE then a single timeout is performed. Otherwise the value should be
   *                    an integer value saying the number of milliseconds it is allowed to execute the current call
   *                    although user intervention might be required.
   */
  private void setTimeout(long newTimeout){
    // Guarded by the parent monitor so expired() and getRemainingTime() never see a half-updated
    // timeout.
    synchronized(this.parent){
      this.timeout=newTimeout;
    }
  }

  /**
   * True once terminate() ran, never for TIMEOUT_INFINITE otherwise, and for a finite timeout once
   * startingExecution plus timeout lies in the past.
   */
  public boolean expired(){
    boolean expired=false;

    /*
     * Perform a synchronization on the parent used to wait on.
     */
    synchronized(this.parent){
      if(this.timeout==TIMEOUT_EXPIRED){
        expired=true;
      }else if(this.timeout==TIMEOUT_INFINITE){
        expired=false;
      }else{
        // Until setStartingExecution() is called startingExecution is 0, so any finite timeout
        // reads as already expired.
        expired=(this.startingExecution+this.timeout<System.currentTimeMillis());
      }
    }
    return(expired);
  }
  /**
   * This is the name for the call which execution might be safubject to timeouts. It should be rewritten by the derived classes.
   */
  public abstract void execute() throws AuthenticationFailedException,CallExecutionException;
  /**
   * Error handling for the authenticated call.
   *
   * @param th The exception that was thrown during the execution of the call.
   */
  public abstract void handleError(Exception th);
  /**
   * Getter for the location property.
   *
   * @return The LOCATION being set for the authentication method.
   */
  public String getLocation(){
    return(this.location);
  }
  /**
   * This method sets the LOCATION that needs to be displayed to obtain a successfull login information.
   *
   * @param location The LOCATION value to set for the authentication method.
   */
  public void setLocation(String location){
    this.location=location;
  }
  /**
   * This method sets the password that is required for the authentication property. The AUTH_BASIC
   * can make use of this property.
   *
   * @param password The password value to set for the authentication method.
   */
  public void setPassword(String password){
    this.password=password;
  }
  /**
   * This method gets the realm value for the authentication property. The AUTH_BASIC
   * can make use of this property.
   *
   * @return The REALM for the authentication method.
   */
  public String getRealm(){
    return(this.realm);
  }
  /**
   * This method sets the realm that is required for the authentication property. The AUTH_BASIC
   * can make use of this property.
   *
   * @param realm The REALM value to set for the authentication method.
   */
  public void setRealm(String realm){
    this.realm=realm;
  }
  /**
   * This method gets the password that is required for the authentication property. The AUTH_BASIC
   * can make use of this property.
   *
   * @return The password set for the authentication method.
   */
  public String getPassword(){
    return(this.password);
  }
  /**
   * this method gets the userName that is required for the authentication property. The AUTH_BASIC
   * can make use of this property.
   *
   * @return The userName set for the authentication method.
   */
  public String getUserName(){
    return(this.userName);
  }
  /**
   * This method sets the userName that is required for the authentication property. The AUTH_BASIC
   * can make use of this property.
   *
   * @param userName The userName to store for the authentication method.
   */
  public void setUserName(String userName){
    this.userName=userName;
  }
  /**
   * This method blocks the calling thread until the current authenticated call has expired or
   * was terminated.
   *
   * @throws InterruptedException Thrown in case the current thread was interrupted.
   */
  public void waitForTermination() throws InterruptedException{
    /*
     * Perform a synchronization on the parent used to wait on.
     */
    synchronized(this.parent){
      // The loop re-reads the remaining time after every wake-up, because a notify may come from
      // terminate() or from another call sharing the same parent monitor.
      long timeoutVal=0;

      /*
       * If the current authenticated call is not expired and the scheduled execution time has run out then do a new call.
       */
      while(!this.expired()){
        /*
         * Try to lookup the remaining time for the object.
         */
        timeoutVal=this.getRemainingTime();
        /*
         * If the authenticated call timeout is set to TIMEOUT_INFINITE then wait indefinitely.
         */
        if(timeoutVal == TIMEOUT_INFINITE){
          // Only terminate() or another notify on the parent ends this wait; a call with
          // TIMEOUT_INFINITE that is never terminated blocks the caller forever.
          this.parent.wait();
          /*
           * If the authenticated call timeout is set to expire somewhere in the future then wait up to the remaining time
           * at most. This will assure that regular tests are made in order to assure the call timeout will be assured.
           */
        }else if(timeoutVal > 0){
          // A remaining time of 0 is not waited on; the next expired() check then returns true, so
          // the loop does not spin.
          this.parent.wait(timeoutVal);
        }
      }
    }
  }
  /**
   * This method marks the current authenticated call as expired and wakes up a thread waiting
   * for its termination.
   */
  public void terminate(){
    /*
     * Set the current timeout value to TIMEOUT_EXPIRED in order to signal termination.
     */
    this.setTimeout(TIMEOUT_EXPIRED);
    /*
     * Perform a notify for the parent that handles the call.
     */
    synchronized(this.parent){
      // notifyAll wakes every waiter on the parent object; each one re-checks its own call.
      this.parent.notifyAll();
    }
  }
  /**
   * This getter returns how much time remains until the authenticated call times out.
   *
   * @return A long value showing the remaining time in milliseconds.
   */
  public long getRemainingTime(){
    long remainingTime=0;

    /*
     * Perform a synchronization on the parent used to wait on.
     */
    synchronized(this.parent){
      if((this.timeout==TIMEOUT_EXPIRED)||(this.timeout==TIMEOUT_INFINITE)){
        // The two negative sentinels are passed through as is, so a caller must check for them
        // before using the value as milliseconds.
        remainingTime=this.timeout;
      }else{
        remainingTime=this.startingExecution+this.timeout-System.currentTimeMillis();
        // Clamped so an overdue call reports 0 rather than a negative value that could be mistaken
        // for a sentinel, for example start 1000, timeout 500 and now 1700 gives 0 instead of
        // -200.
        remainingTime=(remainingTime<0)?0:remainingTime;
      }
    }
    return(remainingTime);
  }
  /**
   * This mutator sets the startingExecution date for the current authenticated call.
   *
   * @param startingExecution The date/time when the authenticated call execution started.
   */
  public void setStartingExecution(long startingExecution){
    /*
     * Perform a synchronization on the parent used to wait on.
     */
    synchronized(this.parent){
      this.startingExecution=startingExecution;
    }
  }
}
