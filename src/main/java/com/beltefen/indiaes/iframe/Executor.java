/*
 * Entry point that obtains the integration frame manager and keeps the calling thread alive,
 * polling every three seconds until the manager reports it has stopped.
 */
package com.beltefen.indiaes.iframe;

import com.pelrelix.ds.util.ApplicationLogger;

public class Executor {
	protected String[] args = null;
	protected IntegrationFrameManager ifm = null;
	private final ApplicationLogger logger = ApplicationLogger.getLogger(Executor.class);

	public static void main(String[] args) {
		Executor me = new Executor(args);
		me.execute();
	}

	public Executor(String args[]) {
		// copy arguments
		if (args == null) {
			this.args = null;
		} else {
			this.args = new String[args.length];
			System.arraycopy(args, 0, this.args, 0, args.length);
		}
		
		this.ifm = null;
	}


	public void execute() {
		ifm = IntegrationFrameManager.getInstance();
		while (ifm.isStopped() == false) {
			try {
				Thread.sleep(3000);
				logger.debug("running...");
			} catch (InterruptedException ex) {
				logger.error("XENTRY.IFMCORE.0023", "Thread.sleep() failed! ", ex);
			}
		}
		ifm = null;
	}

	
	/**
	 * Reports stopped both before execute has fetched the manager and after its loop ends, since
	 * ifm is null in both cases.
	 */
	public boolean isStopped() {
		if (ifm == null) {
			return true;
		}
		return ifm.isStopped();
	}



}
