package com.pelrelix.ds.gradex.tactic.beanshell;

import com.pelrelix.ds.net.ClassLoaderManager;

/**
 * This is a class loader object to use with BeanShell.
 * <p>
 * It wraps our loading mechanism (ClassLoaderManager) in the ClassLoader
 * interface so BeanShell can accept it.
 */
public class BeanShellClassLoader extends ClassLoader {
	/**
	 * Every lookup goes to ClassLoaderManager, so classes named in a script resolve the same way
	 * as in the rest of the application, not through a parent loader.
	 */
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		return ClassLoaderManager.loadClass(name);
	}
}
