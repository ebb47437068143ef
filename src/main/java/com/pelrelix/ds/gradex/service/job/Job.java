package com.pelrelix.ds.gradex.service.job;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;

/**
 * A piece of work run by the JobManager, with a window showing its messages.
 */
public interface Job extends Runnable {

	/**
	 * DefaultJobManager uses the title as the prefix of every logged message.
	 */
	String getTitle();

	Image getIcon();

	void cancel();

	boolean isCancelled();

	boolean isCancellable();

	boolean isModal();

	Dialog.ModalityType getModalityType();

	JobContext getJobContext();

	/**
	 * Called by execute before run, so the job can report through this context.
	 */
	void setJobContext(JobContext jobContext);

	Dimension getPreferredSize();

	/** Milliseconds before the job's window is shown. */
	int getDelay();

	/** Whether the job's window closes by itself when the job ends without error. */
	boolean getAutoHide();

	/** Called (on the thread that ran the job) after run() has returned. */
	void jobComplete();

	boolean updateCursor();

	int getJobPriority();

	boolean isMultiJob();
}
