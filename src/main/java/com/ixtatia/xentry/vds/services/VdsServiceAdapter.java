package com.ixtatia.xentry.vds.services;

/**
 * A VdsServiceListener that ignores every event; subclasses override what they follow.
 */
public abstract class VdsServiceAdapter implements VdsServiceListener
{
	/**
	 * getType stays abstract, so each subclass must still name the data it follows.
	 */
	public void onPrediagnosisDataLoaded()
	{
	}

	public void onPrediagnosisError(Exception e)
	{
	}
}
