package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLogicalLink;
import asam.d.MCDException;
import asam.d.MCDInterface;
import asam.d.MCDLogicalLink;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.gradex.asam3d.provider.Asam3dRuntimeState;

/**
 * Link support for functional groups which uses the interface of an
 * external VCI provider when one is enabled.
 */
public class Asam3dDcxFunctionalGroupSupport extends Asam3dLinkSupport {

	/**
	 * The constructor.
	 * @param core the interface to the framework environment.
	 */
	public Asam3dDcxFunctionalGroupSupport(Asam3dLinkCore core) {
		super(core);
	}

	@Override
	public MCDLogicalLink createLogicalLink(MCDDbLogicalLink mCDDbLogicalLink, MCDInterface mCDInterface) throws Asam3dApplicationException {
		if(Asam3dExternalVCIProviderHelper.isExternalProviderEnabled()) {
			try {
				Asam3dServer server = core.getAsam3dServer();
				// The server is brought to the access-layer-prepared state before the external
				// interface is requested.
				server.startup(server.getRuntimeLoaderDelegate(), Asam3dRuntimeState.ACCESS_LAYER_PREPARED);
				// The interface argument passed by the caller is ignored here; the external
				// provider's interface is used instead.
				MCDInterface externalInterface = Asam3dExternalVCIProviderHelper.getMCDInterface(5, core.getAsam3dServer());
				return createLogicalLink(server, mCDDbLogicalLink, externalInterface);
			} catch (MCDException e) {
				// MCD failures are converted into the application exception type this method
				// declares.
				throw Asam3dSupport.translate((Asam3dObject)core, e);
			}
		} else {
			return super.createLogicalLink(mCDDbLogicalLink, mCDInterface);
		}
	}
}
