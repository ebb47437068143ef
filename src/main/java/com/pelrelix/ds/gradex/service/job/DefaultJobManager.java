package com.pelrelix.ds.gradex.service.job;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.EventQueue;
import java.awt.Image;

/**
 * Runs jobs, reporting their messages to the log: run(), then jobComplete(). A job started on the
 * event thread (an edit: a paste, a drop) has run when execute returns, so a drop's job completes
 * within the drop (the drop event holds the drop target's lock, its dropComplete must come from this
 * thread); jobs started elsewhere run one after another on the work thread.
 */
public class DefaultJobManager extends AbstractService implements JobManager {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(DefaultJobManager.class);

	@Override
	public void execute(Job job) {
		// Each execute gives the job a new log context, replacing any context it had.
		LogJobContext context = new LogJobContext(job.getTitle());
		job.setJobContext(context);
		Runnable task = () -> {
			try {
				job.run();
			} catch (RuntimeException e) {
				context.sendException(e);
			} finally {
				// Called even when run threw, on the same thread that ran the job.
				job.jobComplete();
			}
		};
		// On the event thread the job runs inline, so it has finished when execute returns.
		if (EventQueue.isDispatchThread()) {
			task.run();
		} else {
			WorkUtilities.runLater(task);
		}
	}

	/** A job context that writes the job's messages to the log; it is cancelled through cancel(). */
	public static class LogJobContext implements JobContext {
		private final String title;
		/**
		 * Volatile because cancel may be called from a thread other than the one running the job.
		 */
		private volatile boolean cancelled;
		private int indent;

		public LogJobContext(String title) {
			this.title = title;
		}

		public void cancel() {
			cancelled = true;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void indent() {
			indent++;
		}

		@Override
		public void indent(boolean show) {
			// The show flag is ignored; this behaves the same as indent().
			indent++;
		}

		@Override
		public void outdent() {
			// Never goes below zero, so an extra outdent does nothing.
			if (indent > 0) {
				indent--;
			}
		}

		private String prefix() {
			// For example, the title "Build" at indent 2 gives "Build> " followed by four spaces.
			return title + "> " + "  ".repeat(indent);
		}

		@Override
		public void sendMessage(JobMessage jobMessage) {
			sendMessage(jobMessage.getMessage());
		}

		@Override
		public void sendMessage(String message) {
			LOGGER.info(prefix() + message);
		}

		@Override
		public void sendMessage(String message, Image messageClass) {
			// The icon is ignored; only the text is logged.
			sendMessage(message);
		}

		@Override
		public void sendError(String message) {
			LOGGER.error(prefix() + message);
		}

		@Override
		public void sendWarning(String message) {
			LOGGER.warn(prefix() + message);
		}

		@Override
		public void sendException(Throwable error) {
			// The error's string follows the prefix, and the throwable is passed on so its stack
			// trace is logged.
			LOGGER.error(prefix() + error, error);
		}
	}
}
