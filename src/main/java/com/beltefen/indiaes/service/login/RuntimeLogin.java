package com.beltefen.indiaes.service.login;

import com.beltefen.indiaes.common.util.SafeThreadBlocker;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Window;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import org.apache.http.cookie.Cookie;

/**
 * Class to handle communication tasks with the Dias Login Service
 */
public class RuntimeLogin {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RuntimeLogin.class);
    private Cookie[] cookies;
    private int loginState;
    protected RuntimeLoginDialogIfc loginDialog;
    private Map.Entry<String, String> storedHash;
    private long tokenValidityTimeout;
    private RuntimeLoginThreadTask refreshTask;
    private List<SafeThreadBlocker> waitingForRefresh = new LinkedList<>();
    private boolean externalLogin;
    private String lastClientId;

    private static final long MILISEC_IN_MINUTE = 60000L;
    private ReentrantLock synchronizedLock = new ReentrantLock();

    private static final String GSS_TOKEN_VALIDITY_TIMEOUT = "auth.login.token.validity.timeout";
    private static final long DEFAULT_TOKEN_VALIDITY_TIMEOUT = 28L;


    /**
     * function that handles the login process with Dias login service (including scripted and embedded browser tasks
     * parallel to the blocking login window
     *
     * @param window          the window that the login dialog will be modal for
     * @param isCancelAllowed passed to the login dialog to control cancelling
     * @return the loginState the equals one of the states defined in the RuntimeLoginService Interface  
     */
    public int login(Window window, boolean isCancelAllowed) {
        // Reset before the attempt so that a failed or cancelled login never leaves an earlier
        // success state behind.
        loginState = 0;

        // configure the thread task and the dialog and open the dialog
        RuntimeLoginThreadTask task = createThreadTasks();
        // The dialog is created later on the Swing event thread, so the task receives it through
        // setLoginDialog and must not assume it exists when the thread starts.
        prepareLoginDialog(task, window, isCancelAllowed);
        // start the thread for parallel server or browser calls and wait until this task is finished

        Thread thread = new Thread(task, "Login Thread");
        thread.start();
        // Blocks the caller until the login thread finishes; a modal dialog does not block here
        // because it is shown from the event thread.
        task.blockCallingThread();
        loginState = task.getLoginState();

        // State 2 is the only one that sets a new token deadline and remembers the client id; any
        // other state keeps the old deadline.
        if (loginState == 2) {
            synchronized (this) {
                // Deadline in epoch milliseconds: with the default of 28 minutes it is now + 28 *
                // 60000 = now + 1680000 ms.
                tokenValidityTimeout = System.currentTimeMillis() + getConfiguredTokenValidityTimeout() * MILISEC_IN_MINUTE;
                lastClientId = task.getUsedClientId();
            }
        }
        // Cookies and hash are replaced on every attempt, including a failed one, so they always
        // reflect the latest login.
        cookies = task.getCookies();
        storedHash = task.getStoredHash();

        return loginState;
    }


    protected RuntimeLoginThreadTask createThreadTasks() {
        RuntimeLoginThreadTask rltt = new RuntimeLoginThreadTask(externalLogin);
        // A client id is kept between logins only for external login, because logout clears it
        // otherwise.
        if (lastClientId != null) { // only valid for external login
            rltt.setClientId(lastClientId);
        }
        return rltt;
    }


    protected RuntimeLoginDialogIfc createLoginDialog(Window window, boolean isCancelAllowed) {
        return new RuntimeLoginDialog(window, isCancelAllowed);
    }

    // configure the dialog and make it start visible before it gets inactivated
    private void prepareLoginDialog(RuntimeLoginThreadTask task, Window window, boolean isCancelAllowed) {
        SwingUtilities.invokeLater(() -> {
            loginDialog = createLoginDialog(window, isCancelAllowed);
            loginDialog.setModal(true);
            task.setLoginDialog(loginDialog);
            loginDialog.setVisible(true);
        });
    }

    /**
     * Value is in minutes. A missing settings service or a non-numeric value falls back to 28.
     */
    private long getConfiguredTokenValidityTimeout() {
        try {
            String timoutVal = IntegrationFrameManager.getSettingsService().getSystemSetting(GSS_TOKEN_VALIDITY_TIMEOUT);
            return Long.parseLong(timoutVal);
        } catch (ServiceNotFoundException | NumberFormatException e) {
            LOGGER.warn("XENTRY.LOGINCORE.0099", "Error reading configuration", e);
            return DEFAULT_TOKEN_VALIDITY_TIMEOUT;
        }
    }

    /**
     * @return the entered user name, or an empty string if no login dialog was created
     */
    public String getUserName() {
        // Can still be empty right after login starts, because the dialog is assigned
        // asynchronously on the event thread.
        return loginDialog != null ? loginDialog.getUserName() : "";
    }

    /**
     * get the cookies from the login
     *
     * @return cookies as retrieved from the login
     */
    protected Cookie[] getCookies() {
        return cookies;
    }

    /**
     * @return the login state
     */
    int getLoginState() {
        return loginState;
    }

    /**
     * reset the stored cookies
     */
    void resetCookies() {
        cookies = null;
    }

    /**
     * get the hash stored during login
     *
     * @return hash stored during login
     */
    Map.Entry<String, String> getStoredHash() {
        return storedHash;
    }

    public void logout() {
        loginState = 0;
        logoutRefreshToken();
        // For external login the client id is kept, so the next login reuses it.
        if (!externalLogin) { // allways full login for external login
            lastClientId = null;
        }
    }

    /**
     * Returns true when the deadline had passed and a refresh was awaited, false when the token is
     * still within its validity window.
     */
    protected boolean checkOidcTokenValidity() {
        synchronizedLock.lock();
        try {
            if (System.currentTimeMillis() > tokenValidityTimeout) {
                refreshToken();
            } else {
                return false;
            }
        } finally {
            synchronizedLock.unlock();
        }
        return true;
    }

    /**
     * Called with the lock held once by checkOidcTokenValidity. Every path releases it before
     * blocking, so the refresh thread can take it while the caller waits, and takes it again
     * afterwards.
     */
    private void refreshToken() {
        // Only the first caller starts a refresh; later callers queue a blocker and wait to be
        // released by the same refresh.
        if (refreshTask == null) {
            refreshTask = createThreadTasks();
            RuntimeLoginThreadTask task = refreshTask;
            Thread thread = new Thread(() -> {
                if (refreshTask.refreshToken()) {
                    synchronizedLock.lock();
                    try {
                        // The deadline moves forward only when the refresh succeeds; after a
                        // failure the next check refreshes again.
                        tokenValidityTimeout = System.currentTimeMillis() + getConfiguredTokenValidityTimeout() * 60000;
                    } finally {
                        synchronizedLock.unlock();
                    }
                }
                // Cleared only after the refresh has finished and the deadline is set, so a new
                // refresh can start on the next expiry.
                synchronizedLock.lock();
                refreshTask = null;
                synchronizedLock.unlock();
                // Waiters are released whether or not the refresh succeeded.
                unblockWaitingThreads();
            });

            thread.start();
            synchronizedLock.unlock();
            task.blockCallingThread();
            synchronizedLock.lock();
        } else {
            SafeThreadBlocker blocker = new SafeThreadBlocker();
            waitingForRefresh.add(blocker);
            synchronizedLock.unlock();
            blocker.blockCallingThread();
            synchronizedLock.lock();
        }
    }


    private void logoutRefreshToken() {
        RuntimeLoginThreadTask task = createThreadTasks();
        Thread thread = new Thread(() -> {
            task.logoutRefreshToken();
            // Also releases threads waiting on a pending refresh, so logout does not leave them
            // blocked.
            unblockWaitingThreads();
        });
        thread.start();
        task.blockCallingThread();
    }

    private void unblockWaitingThreads() {
        synchronizedLock.lock();
        try {
            // Runs under the lock so that no blocker is added between releasing the queue and
            // clearing it.
            for (SafeThreadBlocker stb : waitingForRefresh) {
                stb.unblockCallingThread();
            }
            waitingForRefresh.clear();
        } finally {
            synchronizedLock.unlock();
        }
    }

    void setExternalLogin(boolean flag) {
        externalLogin = flag;

    }

}
