/*
 * When an external VCI provider is enabled, builds logical links against that provider's interface
 * instead of the one passed in. Before going online, it clears the cached configuration selectors.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLogicalLink;
import asam.d.MCDException;
import asam.d.MCDInterface;
import asam.d.MCDLogicalLink;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.gradex.asam3d.provider.Asam3dRuntimeState;

public class Asam3dDcxLinkSupport extends Asam3dLinkSupport
{
	public Asam3dDcxLinkSupport(Asam3dDcxLinkCore asam3dDcxLinkCore)
	{
		super(asam3dDcxLinkCore);
	}

	@Override
	public MCDLogicalLink createLogicalLink(MCDDbLogicalLink mcdDbLogicalLink, MCDInterface mcdInterface) throws Asam3dApplicationException
	{
		if (Asam3dExternalVCIProviderHelper.isExternalProviderEnabled())
		{
			try
			{
				Asam3dServer asam3dServer = core.getAsam3dServer();
				// Starts the server up to the access-layer-prepared state first; the link is then
				// created on this same server with the external interface, and the passed-in
				// interface is ignored.
				asam3dServer.startup(asam3dServer.getRuntimeLoaderDelegate(), Asam3dRuntimeState.ACCESS_LAYER_PREPARED);

				MCDInterface externalMcdInterface = Asam3dExternalVCIProviderHelper.getMCDInterfaceForLogicalLink((Asam3dLink) core);
				return createLogicalLink(asam3dServer, mcdDbLogicalLink, externalMcdInterface);
			}
			catch (MCDException mcde)
			{
				// MCD failures are translated into the application exception this method declares.
				throw Asam3dSupport.translate((Asam3dObject) core, mcde);
			}
		}

		return super.createLogicalLink(mcdDbLogicalLink, mcdInterface);
	}

	@Override
	public void gotoOnline(ObserverAttributes oAttr) throws Asam3dApplicationException
	{
		((Asam3dDcxLinkCore)core).resetAsam3dConfigurationSelector();
		// The selector reset just above runs before the inherited online transition, so
		// configurations look up their enabled selector afresh.
		super.gotoOnline(oAttr);
	}
}
