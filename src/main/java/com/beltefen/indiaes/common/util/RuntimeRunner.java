package com.beltefen.indiaes.common.util;

import java.io.File;
import java.io.IOException;

/**
 * An abstraction to execute processes using {@link Runtime} using dependance injection.
 */
public interface RuntimeRunner
{
	/**
	 * Execute OS command.
	 *
	 * @see java.lang.Runtime#exec(String)
	 * @param cmd OS Command
	 * @return {@link Process} object of the executed OS process.
	 * @throws IOException Thrown if process execution fails
	 */
	public abstract Process exec(String cmd) throws IOException;

	/**
	 * Executes a OS command.
	 *
	 * @see java.lang.Runtime#exec(String, String[], File)
	 * @param cmd OS Command to run
	 * @param envp OS enviroment
	 * @param dir working directory
	 * @return {@link Process} object of the executed OS process.
	 * @throws IOException Thrown if process execution fails
	 */
	public abstract Process exec(String cmd, String[] envp, File dir) throws IOException;

}
