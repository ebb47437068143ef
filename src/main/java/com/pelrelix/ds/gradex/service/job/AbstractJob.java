package com.pelrelix.ds.gradex.service.job;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;

/**
 * This class is a abstract implementation of the <b>Job</b> interface. It
 * contains none abstract methods that implements some of the methods of the
 * <b>Job</b> class.
 */
public abstract class AbstractJob implements Job {

	/**
	 * Cancels the job. Does nothing by default.
	 */
	public void cancel() {
	}

	/**
	 * This method is called in the swing event dispatching thread before
	 * started. Any windows should be created here. Default modal.
	 * 
	 * @return True for a modal dialog, false otherwise.
	 */
	public boolean isModal() {
		// Subclasses override this or getModalityType; the default makes every job window document
		// modal.
		return true;
	}
	
	
	/**
	 * This methods should be override to return Dialog.DOCUMENT_MODAL for a
	 * document modal dialog, Dialog.APPLICATION_MODAL for an application modal
	 * dialog, Dialog.MODELESS for a modeless dialog.
	 * <p>
	 * This method can only be changed before a frame is opened.
	 * 
	 * @return The modality type.
	 */
	public Dialog.ModalityType getModalityType() {
		// Derived from isModal, so a subclass that only overrides isModal gets DOCUMENT_MODAL for
		// true and MODELESS for false.
		if (isModal()) {
			return Dialog.ModalityType.DOCUMENT_MODAL;
		} else {
			return Dialog.ModalityType.MODELESS;
		}
	}

	/**
	 * This method returns true if the job is cancelled.
	 * 
	 * @return True if the job is cancelled.
	 */
	public boolean isCancelled() {
		// Throws NullPointerException until setJobContext has been called; no default context is
		// created.
		return jobContext.isCancelled();
	}

	/**
	 * Gets the job context.
	 * 
	 * @return The job context.
	 */
	public JobContext getJobContext() {
		return jobContext;
	}

	/**
	 * Sets the job context.
	 * 
	 * @param jobContext
	 *            Job context.
	 */
	public void setJobContext(JobContext jobContext) {
		this.jobContext = jobContext;
	}

	/** Data used by the Job.main() method to do its work. */
	protected JobContext jobContext;

	
	/**
	 * Gets preferred size. A preferred size should be able to show most
	 * content.
	 * 
	 * @return Preferred size.
	 */
	public Dimension getPreferredSize() {
		return preferredSize;
	}

	/**
	 * Sets preferred size.
	 * 
	 * @param preferredSize
	 *            Preferred size in pixels.
	 */
	public void setPreferredSize(Dimension preferredSize) {
		this.preferredSize = preferredSize;
	}

	/** Preferred size. Used as initial size. */
	private Dimension preferredSize = new Dimension(700, 500);

	
	/**
	 * Return the number of milliseconds that this Job should be delayed before
	 * it begins execution.
	 * 
	 * @return The number of milliseconds.
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * Sets the delay of this job.
	 * 
	 * @param delay
	 *            Delay in millisecond before starting.
	 */
	public void setDelay(int delay) {
		// The value is stored unchecked; zero, the default, means the job starts without delay.
		this.delay = delay;

	}

	/** Job delay time in milliseconds. Default 0. */
	private int delay = 0;

	/**
	 * Gets auto-hide.
	 * 
	 * @return True if the window of this job should be auto-hide.
	 */
	public boolean getAutoHide() {
		return autoHide;
	}

	/**
	 * Sets auto hide flag.
	 * 
	 * @param autoHide
	 *            Auto hide flag.
	 */
	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;

	}

	/** Flag indicate if the job should be closed after finished. Default false. */
	private boolean autoHide = false;

	/**
	 * Return true if the user should be able to cancel the Job, false
	 * otherwise.
	 * 
	 * @return true if the user should be able to cancel the Job, false
	 *         otherwise.
	 */
	public boolean isCancellable() {
		// Every job is cancellable unless a subclass overrides this.
		return true;
	}

	/**
	 * Called when the job is complete. Does nothing by default.
	 */
	public void jobComplete() {
		// Do nothing.
	}

	
	/**
	 * Returns false which indicates that Cursor updating is left to the client.
	 * 
	 * @return Always false.
	 * 
	 * @see Job#updateCursor()
	 */
	public boolean updateCursor() {
		return false;
	}

	/**
	 * Indicates that in this scope, messages will be directed to the inner
	 * children.
	 */
	public void indent() {
		// Each indent should be matched by an outdent; an unmatched outdent is passed to the
		// parent job.
		getJobContext().indent();
	}

	/**
	 * Indicates that in this scope, messages will be directed to the inner
	 * children.
	 * 
	 * @param show
	 *            Whether the indented children should be displayed.
	 */
	public void indent(boolean show) {
		getJobContext().indent(show);
	}

	/**
	 * Indicates that in this scope, messages go to the outer children. If there
	 * is no matching indent which this outdent denotes, the outdent goes to the
	 * parent of this job.
	 */
	public void outdent() {
		getJobContext().outdent();
	}

	/**
	 * Sends a job message to the child job as specified by this method.
	 * 
	 * @param jobMessage
	 *            Message to send.
	 */
	public void sendMessage(JobMessage jobMessage) {
		getJobContext().sendMessage(jobMessage);
	}

	/**
	 * Sends a message text through the job context.
	 * 
	 * @param message
	 *            Message text to send.
	 */
	public void sendMessage(String message) {
		getJobContext().sendMessage(message);
	}

	/**
	 * Sends a message text with an icon through the job context.
	 * 
	 * @param message
	 *            Message text.
	 * @param messageClass
	 *            Icon of the message.
	 */
	public void sendMessage(String message, Image messageClass) {
		getJobContext().sendMessage(message, messageClass);
	}

	/**
	 * Sends an error through the job context.
	 * 
	 * @param message
	 *            Message to display.
	 */
	public void sendError(String message) {
		getJobContext().sendError(message);
	}

	/**
	 * Sends a warning through the job context.
	 * 
	 * @param message
	 *            Message to display.
	 */
	public void sendWarning(String message) {
		getJobContext().sendWarning(message);
	}

	/**
	 * Sends an exception to the parent context.
	 * 
	 * @param error
	 *            Error to send.
	 */
	public void reportException(Throwable error) {
		// The error text is sent first, then the throwable itself. Passing null throws
		// NullPointerException before either is sent.
		sendError(error.toString());

		getJobContext().sendException(error);
	}

	/**
	 * Gets job priority.
	 * @return job priority. 
	 */
	public int getJobPriority() {
		return jobPriority;
	}

	/**
	 * Overwrites the default priority 0, which lies outside the documented scale where 1 is
	 * highest.
	 */
	public void setJobPriority(int parentJobPriority) {
		this.jobPriority = parentJobPriority;
	}

	/**
	 * Context dependent priority. The highest priority 1 has a meaning of
	 * highest priority.
	 */
	private int jobPriority = 0;

	/**
	 * Gets multi-job indicator. If a job is a multi-job, it is not inserted
	 * into a JobQueue, instead, it is embedded in a JobQueue in its JobContext.
	 * 
	 * @return true if the Job is a multi-job.
	 */
	public boolean isMultiJob() {
		// Not set by the default constructor, so it starts false.
		return multiJob;
	}

	/**
	 * Sets multi-job indicator.
	 * 
	 * @param multi
	 *            true if the Job is a multi-job.
	 */
	public void setMultiJob(boolean multi) {
		multiJob = multi;
	}

	/** Multi job indicator. Default false. */
	private boolean multiJob;
}
