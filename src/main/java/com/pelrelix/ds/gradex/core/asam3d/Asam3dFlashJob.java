package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDFlashJob;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The flash job of a logical link: the diagnostic server's flash job programs the flash session of the key set last,
 * which the database location of the link must hold (the server answers an unknown key with an exception). Its
 * progress is that of the running job (0 while none runs).
 */
public class Asam3dFlashJob extends Asam3dContainerAtom implements com.pelrelix.ds.gradex.asam3d.Asam3dFlashJob
{
	/**
	 * Volatile so a key set on one thread is seen by the thread that runs the job.
	 */
	private volatile String flashKey;
	/**
	 * Published for getProgress, which can be read from another thread while executeSync blocks.
	 */
	private volatile MCDFlashJob running;

	public String getMyXmlTag()
	{
		return "FLASH-JOB";
	}

	public ICAsam3dLink getAsam3dLink()
	{
		return getAncestor(ICAsam3dLink.class);
	}

	public void setFlashKey(String flashKey)
	{
		this.flashKey = flashKey;
	}

	public void executeSync(ObserverAttributes attributes) throws Exception
	{
		Asam3dLink link = getAncestor(Asam3dLink.class);
		if (link == null)
		{
			throw new MCDException(0, "No link for the flash job " + getIdentifier());
		}
		// Opens the logical link if it is not open yet.
		MCDFlashJob job = link.getMCDLogicalLink().createFlashJob(flashKey);
		running = job;
		try
		{
			job.executeSync();
		}
		finally
		{
			// Cleared even on failure, so progress falls back to 0.
			running = null;
		}
	}

	public void execute(ObserverAttributes attributes, ICAsam3dExecuteAsyncListener listener)
	{
		try
		{
			executeSync(attributes);
			// Runs on the caller's thread; the listener is told only after the job ends, with a
			// null result.
			listener.notifyResult(attributes, null);
		}
		catch (Exception e)
		{
			// Every exception, a missing link included, goes to the listener, not the caller.
			listener.notifyException(attributes, e);
		}
	}

	public int getProgress() throws MCDException
	{
		MCDFlashJob job = running;
		return job == null ? 0 : job.getProgress();
	}
}
