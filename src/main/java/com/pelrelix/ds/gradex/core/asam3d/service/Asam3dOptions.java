package com.pelrelix.ds.gradex.core.asam3d.service;

import com.pelrelix.ds.gradex.base.ClassRegistry;

/**
 * The user options of the ASAM MCD-3D layer. The program's options class is found by the naming the
 * parts follow: InDia + this class's name, in this package; without it the base options are used.
 */
public class Asam3dOptions
{
	/**
	 * Created once per JVM on first use and never replaced afterwards.
	 */
	private static Asam3dOptions instance;

	public static synchronized Asam3dOptions getInstance()
	{
		if (instance == null)
		{
			// For example, the class looked up here is
			// com.pelrelix.ds.gradex.core.asam3d.service.InDiaAsam3dOptions.
			Class<?> c = ClassRegistry.findClass(Asam3dOptions.class.getPackage().getName() + ".InDia"
					+ Asam3dOptions.class.getSimpleName());
			try
			{
				// The subclass needs a no-argument constructor; any reflective failure falls back
				// to the base options.
				instance = c != null ? (Asam3dOptions) c.getDeclaredConstructor().newInstance() : new Asam3dOptions();
			}
			catch (ReflectiveOperationException e)
			{
				instance = new Asam3dOptions();
			}
		}
		return instance;
	}
}
