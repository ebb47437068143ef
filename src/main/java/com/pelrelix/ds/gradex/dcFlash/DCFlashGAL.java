package com.pelrelix.ds.gradex.dcFlash;

import asam.d.MCDDbLocation;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dFlashJob;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFunctionalClassFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dFlashJob;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * This Tactic writes data into the flash memory of an ECU using a GAL
 * 
 */
public class DCFlashGAL extends DCFlashSupport
{
/**
 * Written as this tactic's XML element name; it must differ from the plain DC-FLASH-TACTIC tag.
 */
private static final String XML_TAG = "DC-FLASH-TACTIC-GAL";

/*----------------------------------------------------------------------------*
 * Getter and Setter methods
 *----------------------------------------------------------------------------*/
/**
 * @return the xmlTag of DC-FLASH-TACTIC-GAL
 */
@Override
public String getXmlTag()
{
	return XML_TAG;
}

/**
 * @return the asamLink as Asam3dLink or null if not an Asam3dLink
 */
public Asam3dLink getAsamLinkAsAsam3dLink()
{
	// Any other link type yields null, and so does an unset link, because instanceof is false for
	// null.
	return (getAsamLinkAsIcLink() instanceof Asam3dLink) ? (Asam3dLink) getAsamLinkAsIcLink() : null;
}

/**
 * @return the ICAsamServerImplementation
 * @see com.pelrelix.ds.gradex.dcFlash.DCFlashSupport#getAsamServer()
 */
@Override
protected Asam3dServer getAsamServer()
{
	return getAsamLinkAsAsam3dLink().getAsam3dServer();
}

/**
 * @return the db location of the ICLink
 */
@Override
protected MCDDbLocation getAsamLinkMCDDbLocation()
{
	Asam3dLink link = getAsamLinkAsAsam3dLink();
	return link.getMCDDbLocation();
}

/**
 * @return DB location url as string
 */
@Override
protected String getAsamLinkURL()
{
	return getAsamLinkAsAsam3dLink().getUrlString();
}

/**
 * Search the enabled flash job in the flash jobs subfolder of the Asam3dLink
 * 
 * @return the flashJob as ICAsamFlashJob
 */
@Override
protected ICAsam3dFlashJob findFlashJob()
{
	Asam3dLink link = getAsamLinkAsAsam3dLink();
	// Without an Asam3d link there is nothing to search, so the caller gets no job.
	if (link == null)
	{
		return null;
	}

	// There is no AllServices since it's a GAL
	Asam3dFunctionalClassFolder fCF = (Asam3dFunctionalClassFolder) link.findChild("Flash_Jobs");
	if (fCF == null)
	{
		return null;
	}

	// Get content item
	return (ICAsam3dFlashJob) fCF.getEnabledContentItem(Asam3dFlashJob.class);
}

/**
 * Translates MCD Exception into Gradex Exceptions
 * 
 * @param e
 *            the exception to translate
 * @return a corresponding GradexException
 */
@Override
protected Exception translateMCDException(Exception e)
{
	Asam3dObject link = getAsamLinkAsAsam3dLink();
	return Asam3dSupport.translate(link, e);
}

/**
 * Executes the flash job synchronously and reports the result to the listener.
 * 
 * @param listener
 *            notified when the job is done or failed
 * @param context
 *            the tactic context
 * @param job
 *            ICAsamFlashJob to execute
 */
@Override
protected void executeFlashJob(DCFlashExecuteAsyncListener listener, TacticContext context, ICAsam3dFlashJob job)
{
	// Binds the context and this tactic to the job run.
	DefaultObserverAttributes doa = new DefaultObserverAttributes(context, this);
	try
	{
		// Blocks until the job ends, and the listener is called on this same thread. If notifyDone
		// throws, that exception is also caught and passed to notifyException.
		job.executeSync(doa);
		listener.notifyDone();
	}
	catch (Exception m)
	{
		listener.notifyException(m);
	}
}
}
