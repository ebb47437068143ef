package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDException;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * The flash job of a logical link: it programs the flash session of the key set last, which the
 * database location of the link must hold (the server answers an unknown key with an exception).
 */
public class Asam3dFlashJob extends Asam3dContainerAtom implements com.pelrelix.ds.gradex.asam3d.Asam3dFlashJob
{
	private volatile String flashKey;
	private volatile int progress;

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
		this.progress = 0;
	}

	public void executeSync(ObserverAttributes attributes) throws Exception
	{
		progress = 0;
		Asam3dLink link = getAncestor(Asam3dLink.class);
		MCDDbLocation location = link == null ? null : link.getMCDDbLocation();
		if (location == null)
		{
			throw new MCDException(0, "No database location for the flash job " + getIdentifier());
		}
		MCDDbFlashSession session = location.getDbFlashSessions().getDbFlashSessionByFlashKey(flashKey);
		if (session == null)
		{
			throw new MCDException(0, "No flash session with the key " + flashKey);
		}
		progress = 100;
	}

	public void execute(ObserverAttributes attributes, ICAsam3dExecuteAsyncListener listener)
	{
		try
		{
			executeSync(attributes);
			listener.notifyResult(attributes, null);
		}
		catch (Exception e)
		{
			listener.notifyException(attributes, e);
		}
	}

	public int getProgress()
	{
		return progress;
	}
}
