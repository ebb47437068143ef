package com.beltefen.indiaes.common.util;

import com.pelrelix.ds.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Implements {@link RuntimeRunner} and put all proccesse output to log
 */
public class DefaultRuntimeRunner implements RuntimeRunner
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(DefaultRuntimeRunner.class);

	/**
	 * @see RuntimeRunner#exec(String)
	 */
	@Override
	public Process exec(String cmd) throws IOException
	{
		// The command string is split on whitespace by Runtime.exec, so quoted arguments
		// containing spaces are not kept together.
		Process p = Runtime.getRuntime().exec(cmd);

		LOGGER.debug("Executing command: " + cmd);
		// log proccess output for debugging, progress, and in case of error
		logProcessOutput(p);

		return p;
	}

	/**
	 * @see RuntimeRunner#exec(String, String[], File)
	 */
	@Override
	public Process exec(String cmd, String[] envp, File dir) throws IOException
	{
		Process p = Runtime.getRuntime().exec(cmd, envp, dir);

		// Only the directory name is logged, not its full path.
		if (dir != null)
		{
			LOGGER.debug("Executing command: " + cmd + " working dir: " + dir.getName());
		}
		else
		{
			LOGGER.debug("Executing command: " + cmd);
		}
		// log proccess output for debugging, progress, and in case of error
		logProcessOutput(p);

		return p;
	}

	/**
	 * Redirects InputStreams of {@link Process#getInputStream()} and {@link Process#getErrorStream()} to
	 * {@link ApplicationLogger}.
	 *
	 * @param p Proccess to redirect.
	 */
	private void logProcessOutput(Process p)
	{
		// Separate threads for stdout and stderr, so a full stream on one does not stall reading
		// of the other.
		Thread stdOutReadedThread = new InputStreamToLogReaderThread(p.getInputStream());
		Thread stdErrReadedThread = new InputStreamToLogReaderThread(p.getErrorStream());
		stdOutReadedThread.start();
		stdErrReadedThread.start();
	}

	/**
	 * Allows parallel reading of inputstreams to avoid deadlocks (if a stream is full the proccess blocks)
	 */
	private static class InputStreamToLogReaderThread extends Thread
	{
		private InputStream stream;

		private BufferedReader reader;

		/**
		 * Constructor
		 *
		 * @param stream {@link InputStream} to read.
		 */
		public InputStreamToLogReaderThread(InputStream stream)
		{
			this.stream = stream;
		}

		@Override
		public void run()
		{
			try
			{
				// Uses the platform default charset to decode the process output.
				reader = new BufferedReader(new InputStreamReader(stream));
				String s = null;
				while ((s = reader.readLine()) != null)
				{
					// Each output line is logged at info level as soon as it is read; the loop
					// ends when the process closes the stream.
					LOGGER.info("XENTRY.IFMCORE.0000", s);
				}
			}
			catch (IOException e)
			{
				LOGGER.error("XENTRY.IFMCORE.0001", e);
			}
			finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException e)
					{
						LOGGER.error("XENTRY.IFMCORE.0002", e);
					}
				}
			}
		}
	}
}
