package com.beltefen.indiaes.common.util;

import java.io.File;
import java.io.IOException;

/**
 * This class centralizes all access to {@link Runtime#exec(String)} and other Runtime.exec replacements
 * calls. It is possible to register {@link RuntimeRunner} to manipulate the execution of those methods.
 */
public final class RuntimeUtilities
{
	/**
	 * Shared static state: a runner set here applies to every caller in the JVM until reset.
	 */
	private static RuntimeRunner runtimeRunner = new DefaultRuntimeRunner();

	private RuntimeUtilities()
	{
		// hide utility class constructor
	}

	/**
	 * Set the {@link RuntimeRunner} to manipulate the execution of the {@link Runtime#exec(String)} method
	 *
	 * @param runner {@link RuntimeRunner} to register.
	 */
	public static void setRuntimeRunner(RuntimeRunner runner)
	{
		// Passing null makes every later exec throw NullPointerException.
		runtimeRunner = runner;
	}

	/**
	 * Resets the {@link RuntimeRunner} instance to {@link DefaultRuntimeRunner}, which simply executes the command by
	 * {@link Runtime#exec(String)}.
	 */
	public static void resetRuntimeRunner()
	{
		runtimeRunner = new DefaultRuntimeRunner();
	}

	/**
	 * Execute OS command
	 *
	 * @see java.lang.Runtime#exec(String)
	 * @param cmd OS Command
	 * @return {@link Process} object of the executed OS process.
	 * @throws IOException Thrown if process execution fails
	 */
	public static Process exec(String cmd) throws IOException
	{
		return runtimeRunner.exec(cmd);
	}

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
	public static Process exec(String cmd, String[] envp, File dir) throws IOException
	{
		return runtimeRunner.exec(cmd, envp, dir);
	}
}
