package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDResult;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Response support that ignores application errors of the {@link MCDResult} if the selected runtime
 * variant is <code>null</code>.
 */
public class Asam3dDcxVariantResponseSupport extends Asam3dResponseSupport {

	/**
	 * Creates the response support.
	 * 
	 * @param core Related core.
	 */
	public Asam3dDcxVariantResponseSupport(Asam3dDcxVariantSelectionService core) {
		super(core);
	}

	@Override
	public Asam3dDcxVariantSelectionService getCore() {
		return (Asam3dDcxVariantSelectionService) super.getCore();
	}

	/**
	 * Application errors are swallowed only while no runtime variant is selected. Once a variant
	 * is selected, they propagate to the caller.
	 */
	@Override
	public void setMCDResult(MCDResult mCDResult, ObserverAttributes attributes) throws Asam3dApplicationException {
		try {
			super.setMCDResult(mCDResult, attributes);
		} catch (Asam3dApplicationException e) {
			// If currently a variant is selected throw the exception forward. If no variant is selected
			// it might be a common node, so the exception is ignored.
			if (getCore().getIAsam3dLink().getSelectedRuntimeVariant() == null) {
				// Swallow exception and ignore it
			} else {
				throw e;
			}
		}
	}

}
