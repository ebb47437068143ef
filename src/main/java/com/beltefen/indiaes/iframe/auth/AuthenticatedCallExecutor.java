package com.beltefen.indiaes.iframe.auth;

import com.beltefen.indiaes.common.util.Measurement;
import com.beltefen.indiaes.common.util.acqueue.AuthCallDeamonQueue;
import com.beltefen.indiaes.common.util.acqueue.AuthCallQueue;
import com.beltefen.indiaes.common.util.acqueue.AuthCallUserQueue;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.iframe.auth.exceptions.LoginTimeoutException;
import com.beltefen.indiaes.iframe.auth.login.LoginEvent;
import com.beltefen.indiaes.iframe.auth.login.LoginListener;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationEvent;
import com.beltefen.indiaes.service.interfaces.browser.LocationModificationListener;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is an overriding of the thread class used to execute the authenticated calls.
 *
 */
class AuthenticatedCallExecutor extends Thread implements LocationModificationListener, LoginListener, AuthenticationListener{
    
  /*
   * Constants used for waiting on the execution thread
   */
  private static final int INFINITE_WAIT=0;
  /**
   * One millisecond pause between calls lets waiting notifiers such as terminate() or wake() run
   * before the next call starts.
   */
  private static final int SUSPEND_WAIT=1;
  /*
   * Timer used for handling a login timeout
   */
  private Timer timer = null;
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AuthenticatedCallExecutor.class);
  /*
   * This property contains the observer to be used in case a login or password change call arises.
   */
  private final AuthenticationManagerImpl observer;
  /*
   * Description required in order to identify the login status.
   */
  private String loginRedirectPattern;
  /*
   * The calls to performed between various authentication failures.
   */
  private final AuthCallQueue userRequests=new AuthCallUserQueue();
  /**
   * Daemon calls sit in their own queue so they can be held back while a login is pending, whereas
   * user calls are not held back.
   */
  private final AuthCallQueue deamonRequests=new AuthCallDeamonQueue();
  /*
   * Calls that are sleeping in a queue for which an authentication
   * is required.
   */
  private boolean deamonSleeping=false;
  /*
   * This value describes a potential exception that occurred during
   * the authentication phase. It is needed to catch this exception
   * such that the error can be forwarded to the authentication call
   * that failed execution.
   */
  private Exception execException=null;

  /**
   * This flag is required in order to identify when the authentication
   * process has been started.
   */
  private boolean authStartedFlag=false;

  /**
   * Property to configure timeout for login. This value is set in configuration file
   * to indicate that a timeout should occur if a login page at the configured page
   * is not detected.
   */
  private int loginTimeout = 0;

  /**
   * Basic constructor for the AuthenticationCallExecutor.
   *
   * @param authMgr The observer to be used for finding out about authentication sequences.
   */
  public AuthenticatedCallExecutor(AuthenticationManagerImpl authMgr){
    super("AuthenticatedCallExecutor");
    /*
     * Enforce the observer.
     */
    this.observer=authMgr;
    /*
     * Set the execution thread to be a daemon.
     */
    this.setDaemon(true);
    String[] loginRedirectPatterns = AuthenticationConstants.getConfigSetting(AuthenticationConstants.AUTH_LOGIN_SUCCESSFUL_PATTERN, new String[]{"weblogin/login"});
    // Only the first configured pattern is used; any further values returned by the settings
    // lookup are ignored.
    loginRedirectPattern = loginRedirectPatterns[0];
    //
    // calculate the "login" timeout value
    //
    String[] timeOuts = AuthenticationConstants.getConfigSetting("timeout.login", new String[]{"0"});
    try {
      // The value is in milliseconds; a value of 0 or below disables the login timer in
      // startTimer().
      loginTimeout = Integer.parseInt(timeOuts[0]);
    } catch (NumberFormatException e) {
      // An unparsable value leaves loginTimeout at 0, so the login timer is never started.
      LOGGER.warn("XENTRY.IFMCORE.0004", e, e);
    }
  }

  /**
   * Handles a login timeout: records a timeout exception and purges the pending user calls.
   */
  public void timedOut() {
    // Setting the exception ends the executor's wait in handleCall(), and purge() then drops any
    // pending user calls.
    setExecException(new LoginTimeoutException("INDIAES.LOGIN.01X", "Time out event received from location modification listener."));
    purge();
  }

  /**
   * Authentication listener to signal that the login performed.
   *
   * @param event The event describing the login state change.
   */
  public void onLoginEvent(LoginEvent event){
    // Only state 1 counts as a completed login; it stops the timer and resumes the daemon calls.
    if(event.getState()==LoginEvent.LOGIN){
      clearTimer();
      wake();
    }
  }
  /**
   * Authentication listener to signal that the password change was executed.
   *
   * @param event The event describing the password change state.
   */
  public void onAuthenticationEvent(AuthenticationEvent event){
    // Only the ERROR reason wakes the executor, so LOGIN and PWDCHANGE events do not resume
    // waiting calls.
    if(event.getReason()==AuthenticationEvent.ERROR){
      this.wake();
    }
  }
  /**
   * This is the handler for an event for which the location change is about to be performed.
   *
   * @param event The event describing the state of the location change.
   */
  public void beforeChanging(LocationModificationEvent event){
    /*
     * Check if the current location change is processing an URL that refers to a login page.
     */
    if(event.getOriginator().performsLogin() && this.isAuthStarted() && this.checkForLoginRedirectionUrl(event.getLocation())){
      // This fires only when afterChanging has already flagged a login-page URL; clearing the flag
      // afterwards stops a second redirect from restarting the timer.
      Measurement.definePoint(13);
      // start a timer for getting some timeout when expected login to do not occur.
      startTimer();
      setAuthStarted(false);
    }
  }
  /**
   * This is the handler for an event for which the location change was performed.
   *
   * @param event The event describing the state of the location change.
   */
  public void afterChanging(LocationModificationEvent event) {
    /*
     * Check if the current location change is processing an URL that refers to a login page.
     */
    if(event.getOriginator().performsLogin() && !this.isAuthStarted() && this.checkForLoginRedirectionUrl(event.getLocation())){
      // The first matching navigation only arms the flag; the timer starts on the next matching
      // beforeChanging event.
      this.setAuthStarted(true);
    }
  }

  private synchronized void startTimer() {
    if (loginTimeout > 0) {
      // Any earlier timer is cancelled first so only one login timeout is pending at a time.
      clearTimer();
      timer = new Timer();
      //
      // schedule the timeout
      //
      timer.schedule(new TimerTask() {
          
        @Override
        public void run() {
          LOGGER.warn("XENTRY.IFMCORE.0005", "Login timeout reached. Login operation interrupted.");
          // This runs on the Timer thread and sets the exception that ends the executor's wait
          // loop in handleCall().
          setExecException(new LoginTimeoutException("INDIAES.LOGIN.01X", "TimeOut during login operation."));
          purge();
        }
      }, loginTimeout);
    }
    LOGGER.debug("Login timer started for timeout: "+loginTimeout);
  }
  
  private synchronized void clearTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Simple method checking if the current URL matches the pattern that occurs for the actual login page.
   *
   * @param url The url that will be tested against the expected pattern.
   * @return True in case the contents of the pattern can be matched against the URL, false otherwise.
   */
  private boolean checkForLoginRedirectionUrl(String url){
    // The pattern is compiled on each call, and find() accepts a match anywhere in the URL, not
    // only the whole string.
    Pattern pattern=Pattern.compile(this.loginRedirectPattern);
    Matcher matcher=pattern.matcher(url);
    return(matcher.find());
  }
  /**
   * Adds a user call to the queue of the current thread and wakes the thread up.
   *
   * @param userCall The call that should be added to the queue of the current thread.
   */
  public synchronized void add(AuthenticatedCall userCall){
    this.userRequests.put(userCall);
    this.wake();
  }
  /**
   * Adds a deamon call to the queue of the current thread and notifies the thread
   * unless the deamon calls are suspended.
   *
   * @param deamonCall The call that should be added to the queue of the current thread for a
   *                    deamon call.
   */
  public synchronized void addDeamon(AuthenticatedCall deamonCall){
    this.deamonRequests.put(deamonCall);
    if(!this.deamonSleeping){
      // While a login is pending the daemon call is queued without waking the executor; it runs
      // after wake().
      this.notifyAll();
    }
  }
  /**
   * This method wakes up the current execution thread.
   */
  public synchronized void wake(){
    // Any wake, including a new user call, also releases suspended daemon calls.
    this.deamonSleeping=false;
    this.notifyAll();
  }
  
  /**
   * This method cleans up all registered user requests. Typically you will
   * do this if a timeout occurs and you don't wish to execute those outstanding
   * requests.
   */
  public synchronized void purge(){
    // Only user calls are dropped; daemon calls stay queued.
    this.userRequests.clear();
    this.notifyAll();
  }
  
  /**
   * The overloaded run method of the thread. This thread processes the queued
   * user and deamon calls.
   */
  public void run(){
    /*
     * As long as the Thread was not ordered for stopping execution perform
     * a loop verifying the managers until an interrupt is executed.
     */
    while(true){
      /*
       * Only if no user calls are to be handled and no daemon calls
       * one processes any call.
       */
      synchronized(this){
        /*
         * Sleep till any call occurs.
         */
        while(!this.processUserCalls() && !this.processDaemonCalls()){
          // The check and the wait happen under the same monitor, so a notify from add() cannot
          // slip in between them.
          this.fallASleep(AuthenticatedCallExecutor.INFINITE_WAIT);
        }
      }
      /*
       * As long as user calls have to be processed process
       * them.
       */
      while(this.processUserCalls()){
        // User calls are always drained before any daemon call runs.
        this.handleCall(this.userRequests);
        /*
         * Wait for failure to be denied, i.e. until a Zombie state
         * will be set.
         */
        this.fallASleep(AuthenticatedCallExecutor.SUSPEND_WAIT);
      }
      /*
       * As long as deamon calls have to be processed process
       * them.
       */
      while(this.processDaemonCalls()){
        this.handleCall(this.deamonRequests);
        /*
         * Wait for failure to be denied, i.e. until a Zombie state
         * will be set.
         */
        this.fallASleep(AuthenticatedCallExecutor.SUSPEND_WAIT);
      }
      /*
       * Set the current execution to be available for other 
       * executions.
       */
      this.setAuthStarted(false);
      /*
       * Clear any timer that may have been started for login.
       */
      clearTimer();
    }
  }
  /**
   * This method will handle the current call according to one of both queues. It will retrieve a call to
   * be executed and remove it from the queue. This currently collides with the throwables being traced
   * on a different thread.
   *
   * @param queue The queue to be used for obtaining calls.
   */
  private void handleCall(AuthCallQueue queue){
    AuthenticatedCall call=null;

    synchronized(this){
      // Removal happens under the executor monitor so add(), addDeamon() and purge() cannot change
      // the queue at the same time.
      call=queue.remove();
    }

    if(call==null)
      return;

    try{
      try{
        /*
         * Perform the actual authenticated service call.
         */
        call.setStartingExecution(System.currentTimeMillis());
        try{
          call.execute();
        }catch(AuthenticationFailedException authEx){
          /*
           * Register the authenticated call to be executed later on.
           */
          synchronized(this){
            // The failed call is put back first so the finally block sees it in the queue and does
            // not terminate it.
            queue.put(call);
          }
          /*
           * Get the used location
           */
          String location=call.getLocation();
          /*
           * In case nothing was specified then it's assumed that a redirection was used. Grab
           * the location from the exception.
           */
          location=((location==null)||(location.length()<=0))?authEx.getRedirectedUrl():location;
          this.observer.setLoginRedirectionPage(location);
          /*
           * Define the event describing a dialog was opened.
           */
          AuthenticationEvent event=AuthenticationEvent.createForLogin(call,this.observer);
          event.setLocation(location);
          synchronized(this){
            // Set before firing the event, so a wake() caused by the listener cannot run before
            // the flag is raised and be missed.
            this.deamonSleeping=true;
          }
          this.observer.fireEvent(event);
          /*
           * If an authentication error arises wait for the thread to be
           * waken again. Remember the deamon call by removing it from the
           * queue. The first element is always the next to be executed.
           */
          LOGGER.debug("Falling asleep till authentication is performed");
          synchronized(this){
            // The wait ends when wake() clears the flag or when the timer or timedOut() records an
            // exception.
            while(this.deamonSleeping && this.getExecException()==null){
              this.fallASleep(AuthenticatedCallExecutor.INFINITE_WAIT);
            }
          }
        }
        // Turns an exception recorded by another thread into a throw on this thread, so a login
        // timeout reaches the catch blocks below.
        this.checkErrorState();
      }catch(LoginTimeoutException logTo){
        /*
         * The login interaction timed out. Clear supported queues and
         * notify registered components so they can process any events
         * for that timeout.
         */
        call.handleError(logTo);
        LOGGER.error("XENTRY.IFMCORE.0006","Authenticated call timed out");
        // The timed-out call is left in the queue to be retried; only its error handler is
        // notified and the login dialog is closed.
        this.observer.closeAuthenticationDialog();
      }catch(Exception remex){
        call.handleError(remex);
        LOGGER.error("XENTRY.IFMCORE.0007","Error during execution of the authenticated call", remex);
        synchronized(this){
          /*
           * Perform a clearing of the current authenticated
           * calls.
           */
          queue.clear();
        }
      }
    }finally{
      /*
       * At last when some error was received or say - some call
       * was executed - and the current call is not registered again
       * then delete the authenticated call if required.
       */
      synchronized(this){
        // A call still queued, for example after a login request, is kept waiting; any other call
        // is terminated so waitForTermination() returns.
        if(!queue.contains(call)){
          call.terminate();
        }
      }
    }
  }
  /**
   * Simple method checking an error state. This has to be done from within a synchronized block
   * surrounding that call.
   *
   * @throws Exception The exception to be thrown in case an execution error arose.
   */
  private void checkErrorState() throws Exception{
    Exception tmpException=this.getExecException();
    /*
     * When trapping the exception and in case the last exception was not null
     * throw an exception.
     */
    if(tmpException!=null){
      // The exception is cleared before it is thrown, so each failure is reported only once.
      this.setExecException(null);
      throw tmpException;
    }
  }
  /**
   * Method to wait on the current Thread.
   *
   * @param time The time for the thread to stay asleep. In case this thread is used to
   *              execute and a time of 0 is set it will wait notifying.
   */
  private synchronized void fallASleep(long time){
    /*
     * Call wait on the queue containing the timeouts and
     * requests.
     */
    try{
      this.wait(time);
    }catch(InterruptedException intrex){
      // The interrupt is logged and swallowed, so the executor loop never stops on interruption.
      LOGGER.error("XENTRY.IFMCORE.0008","Error during waiting for the authenticated call executor",intrex);
    }
  }

  /**
   * Accessor for the authStartedFlag.
   *
   * @return The current value of the flag.
   */
  private synchronized boolean isAuthStarted(){
    return(this.authStartedFlag);
  }
  /**
   * Mutator setting the authStartedFlag to a defined value.
   *
   * @param authStartedFlag The value to set.
   */
  private synchronized void setAuthStarted(boolean authStartedFlag){
    this.authStartedFlag=authStartedFlag;
  }
  /**
   * Accessor for the execException value threadsave.
   *
   * @return The exception that was caught while trying
   *          to retrieve an authentication.
   */
  private synchronized Exception getExecException(){
    return(this.execException);
  }
  /**
   * Setter for the execException property. This will contain
   * the last exception.
   *
   * @param execException The exception that states that
   *                       the last authentication has failed.
   */
  private synchronized void setExecException(Exception execException) {
    this.execException=execException;
  }
  /**
   * Method to verify if the processing shall
   * process a user call.
   * 
   * @return True in case a user call shall be executed,
   *          false otherwise.
   */
  private synchronized boolean processUserCalls(){
    return(!this.userRequests.isEmpty());
  }
  /**
   * Method to verify if the processing shall
   * process a deamon call.
   *
   * @return True in case a deamon call shall be executed,
   *          false otherwise.
   */
  private synchronized boolean processDaemonCalls(){
    // Daemon calls count as pending only while no login is in progress.
    if(!this.deamonSleeping && !this.deamonRequests.isEmpty()){
      return(true);
    }
    return(false);
  }
  /*
   * This method resets any authentication in progress and clears the timer as well
   */
  public void resetAuthenticationInProgress() {
    setAuthStarted(false);
    clearTimer();
  }
}
