package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.atom.customizer.SimpleActivateableAction;
import com.pelrelix.ds.gradex.atom.customizer.UserCancelException;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.service.job.AbstractJob;
import com.pelrelix.ds.gradex.service.job.JobContext;
import com.pelrelix.ds.gradex.service.job.JobManager;
import com.pelrelix.ds.gradex.service.logging.LoggingService;
import com.pelrelix.ds.gradex.service.reporting.Reporting;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.swing.MenuDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Similar to the SimpleAction, but this action will first check that no other
 * model action is running before it is performed, and creates a new
 * checkpoint when it completes.
 * <p>
 * Subclasses implement actionPerformed() or actionPerformed(JobContext) and
 * may override actionComplete(). getUseJobManager() selects whether the
 * action is run as a job.
 */

abstract public class CheckpointAction extends SimpleActivateableAction
implements TreeSelectionListener{

    private static final long serialVersionUID = -4338447828306755871L;
    // Logger for this class
    private static ApplicationLogger logger;
    private static ApplicationLogger getLogger() {
        if (logger == null) 
            logger = ApplicationLogger.getLogger(CheckpointAction.class);
        return logger;
    }

    protected Session session;

    /**
     * Constructor for master actions which are only available from the main
     * menu bar or popup menus.
     * @param session
     */
    protected CheckpointAction(Session session) {
        this.session = session;

        // Default help topic; subclasses may overwrite it.
        putValue("helpTopic", "AuthoringEnvironment");
    }

    /**
     * Constructor for general actions which appear in a menu under given label
     * and with a given priority relative to all other actions in that menu.
     */
    protected CheckpointAction(
        Session session,
        String name,
        int mergeOrder) {
        this(session);
        setName(name);
        // Menu position among actions in the same menu; lower values come first.
        putValue("mergeOrder", new Integer(mergeOrder));
    }

    /**
     * Constructor for actions with a specific "parent menu".
     */
    protected CheckpointAction(
        Session session,
        String name,
        int mergeOrder,
        MenuDescriptor menu) {
        this(session, name, mergeOrder);
        putValue("menu", menu);
    }

    protected Session getSession() {
        return session;
    }

    protected Service getService(ServiceSelector selector) {
        return (Service) getSession().getService(selector);
    }

    protected <T> T getService(Class<T> interfaceClass) {
        return (T)getSession().getService(
            new SimpleServiceSelector(interfaceClass));
    }

    protected Selection getSelectionService() {
        return (Selection) getService(Selection.serviceSelector);
    }

    protected Component getDialogParent() {
        Reporting r =
            (Reporting)getSession().getService(Reporting.serviceSelector);
        return r.getPopupParent();
    }

    /**
     * Can set a local action on any component with a context menu which
     * supports getActions().
     */
    public void setOnContextMenu() {
        // Stores the action itself as the marker, unlike the int overload that stores a merge
        // order.
        putValue("contextMenu", this);
    }

    /**
     * Can set a local action on any component with getActions(int[]) support.
     */
    public void setOnContextMenu(int merge) {
        putValue("contextMenu", new Integer(merge));
    }

    /**
     * Perform desired action. Called from AWT thread.
     */
    protected void actionPerformed() throws Exception {
        // Subclasses must override this or actionPerformed(JobContext); otherwise the failure is
        // reported and the action aborted.
        throw new UnsupportedOperationException(); // abstract
    }

    /**
     * Perform desired action. Called using a separate job context.
     */
    protected void actionPerformed(JobContext jc) throws Exception {
        actionPerformed();
    }

    /**
     * Called after the action was performed without errors, before the new
     * checkpoint is created.
     */
    protected void actionComplete() throws Exception {
    }

    /**
     * Called when the action failed or was cancelled: aborts the current
     * checkpoint and allows further model actions to run.
     */
    protected void actionAborted() {
        LoggingService l =
            (LoggingService) session.getService(LoggingService.serviceSelector);
        // Discards the pending checkpoint and releases the model-action flag so the next action is
        // not ignored.
        l.abortCheckpoint();
        Base.setInModelAction(false); // ensure that future actions can run
    }

    /**
     * Single completion path for both the direct and the job-manager route; throwable null means
     * success.
     */
    private void doActionComplete(Throwable throwable) {
        if (throwable != null) {
            actionAborted();
        } else {
            try {
                actionComplete();
                LoggingService l =
                    (LoggingService)session.getService(
                        LoggingService.serviceSelector);
                // The checkpoint is created only after actionComplete succeeds; a failure there
                // aborts instead.
                l.newCheckpoint(getCheckpointName());
                Base.setInModelAction(false); // ensure that future actions can run
            } catch (UserCancelException e) {
                actionAborted();
            } catch (Exception e) {
                reportError(e);
                actionAborted();
            }
            // Logged on every non-throwable path, including when actionComplete failed.
            getLogger().info("GRADEX.SWGDLYBASE.0019", getName());

        }
    }

    /**
     * Shows the root cause of the error, if any, to the user.
     */
    private void reportError(Throwable t) {
        Reporting r =
            (Reporting)session.getService(Reporting.serviceSelector);
        if (r != null) {
            // Shows the root cause when one is found, otherwise the throwable itself.
            Throwable cause = Util.getRootCause(t);
            if (cause != null)
                r.showError(getName(), cause);
            else
                r.showError(getName(), t);
        }
    }

    protected String getCheckpointName() {
        return getName();
    }

    protected AbstractJob createJob() {
        AbstractJob job = new ActionJob();
        job.setDelay(getDelay());
        job.setAutoHide(getAutoHide());
        job.setPreferredSize(getPreferredSize());
        return job;
    }

    protected boolean getAutoHide() {
        return true;
    }

    protected int getDelay() {
        // Passed to the job as its delay; subclasses may override along with auto-hide and size.
        return 1000;
    }

    protected Dimension getPreferredSize() {
        return new Dimension(300, 100);
    }

    /**
     * Unlike createJob, no delay, auto-hide or size are applied.
     */
    protected AbstractJob createGUIJob() {
        return new ActionJob();
    }

    protected class ActionJob extends AbstractJob {

        Throwable throwable = null;

        public ActionJob() {
            setJobPriority(1);
        }

        public String getTitle() {
            return CheckpointAction.this.getName();
        }

        public Image getIcon() {
            Icon ic =
                CheckpointAction.this.getIcon(1);
            return (ic instanceof ImageIcon)
                ? ((ImageIcon)ic).getImage()
                : null;
        }

        public void run() {
            try {
                LoggingService l =
                    (LoggingService)session.getService(
                        LoggingService.serviceSelector);
                // Any pending checkpoint is aborted before the action runs in the job.
                l.abortCheckpoint();

                getJobContext().sendMessage(getTitle(), getIcon());
                getJobContext().indent();

                CheckpointAction.this.actionPerformed(getJobContext());
                if (isCancelled()) {
                    // The job was cancelled without the action throwing a
                    // UserCancelException; treat it as cancelled anyway.
                    throw new UserCancelException();
                }
            } catch (UserCancelException t) {
                // Cancellation is recorded without showing an error; jobComplete then aborts.
                this.throwable = t;
            } catch (Throwable t) {
                reportError(t);
                this.throwable = t;
            }
        }

        /**
         * Finishes via doActionComplete with the outcome recorded by run().
         */
        public void jobComplete() {
            doActionComplete(this.throwable);
        }
    }

    private boolean useJobManager = false;

    public boolean getUseJobManager() {
        return useJobManager;
    }

    public void setUseJobManager(boolean use) {
        useJobManager = use;
    }

    /**
     * Typically you would use a SimpleActivateableAction.
     * If that options is not acceptable, a CheckpointAction can
     * automatically determine whether it is applicable depending
     * on the TreeSelection. Note this innocently slows things down.
     */
    protected boolean isDynamicallyEnabled() {
        return false;
    }

    protected void setEnabled(Selection selection) {
    } //abstract

    protected void setActive(boolean active) {
        Selection s =
            (Selection)session.getService(Selection.serviceSelector);
        // Listening is set up only for dynamically enabled actions, since every selection change
        // then re-evaluates enablement.
        if (s != null && isDynamicallyEnabled()) {
            if (active) {
                s.addTreeSelectionListener(this);
                // Evaluates enablement immediately so the state is correct before the first
                // selection change.
                setEnabled(s);
            } else
                s.removeTreeSelectionListener(this);
        }
    }

    public void valueChanged(final TreeSelectionEvent e) {
        // Enablement is updated later through WorkUtilities instead of inside the listener
        // callback.
        WorkUtilities.runLater(new Runnable() {
            public void run() {
                setEnabled((Selection)e.getSource());
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        getLogger().info("GRADEX.SWGDLYBASE.0020", getName()+": "+this.getClass().getName());

        // The event id carries a flag bit that lets the action run while another model action is
        // in progress.
        int flags = e.getID();
        
        // Ignore the event while another model action is in progress,
        // unless the event id carries the implied flag.
        if ((flags & 0x40000000) == 0
            && Base.isInModelAction()) {
                getLogger().debug(getName()+": "+this.getClass().getName()+" IGNORED.");
                return;
            }

        // mark that a model action is in progress
        Base.setInModelAction(true);

        Base.checkLoggingActive();

        ReportingUtilities.reportStatus(session, getName());

        // With the job manager, completion runs later in jobComplete; the flag stays set until
        // then.
        if (getUseJobManager()) {
            JobManager jm = 
                (JobManager)session.getService(JobManager.serviceSelector);
            jm.execute(createJob());
        } else {

            Throwable throwable = null;
            try {
                actionPerformed();
            } catch (UserCancelException t) {
                throwable = t;
            } catch (Throwable t) {
                reportError(t);
                throwable = t;
            }
            // Reached for success, cancellation and errors alike, so the model-action flag is
            // always released.
            doActionComplete(throwable);
        }
    }

}
