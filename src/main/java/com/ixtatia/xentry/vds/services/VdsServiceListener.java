package com.ixtatia.xentry.vds.services;

/**
 * Told of the prediagnosis data of the VDS service: loaded, or failed.
 */
public interface VdsServiceListener
{
	/** The data a listener follows. */
	enum Type
	{
		/**
		 * This is the only kind of data; its events are the two methods below.
		 */
		PREDIAGNOSIS
	}

	Type getType();

	void onPrediagnosisDataLoaded();

	void onPrediagnosisError(Exception e);
}
