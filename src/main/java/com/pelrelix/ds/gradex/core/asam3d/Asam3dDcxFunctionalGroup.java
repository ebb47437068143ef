/*
 * Functional group that supplies Asam3dDcxFunctionalGroupSupport as its link support, resets no
 * configuration selector, and returns null for its variant coding folder.
 */
package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Functional group whose link support is {@link Asam3dDcxFunctionalGroupSupport}.
 */
public class Asam3dDcxFunctionalGroup extends Asam3dFunctionalGroup implements Asam3dDcxLinkCore {

	@Override
	protected Asam3dLinkSupport createAsam3dLinkSupport() {
		return new Asam3dDcxFunctionalGroupSupport(this);
	}

	@Override
	public void resetAsam3dConfigurationSelector() {
		//nothing
	}

	@Override
	public Asam3dDcxVarCodingFolder getAsam3dDcxVarCodingFolder() {
		return null;
	}
}
