/*
 * Adds a var-coding folder accessor and a selector cache reset to the link core.
 */
package com.pelrelix.ds.gradex.core.asam3d;

public interface Asam3dDcxLinkCore extends Asam3dLinkCore
{
	public void resetAsam3dConfigurationSelector();

	public Asam3dDcxVarCodingFolder getAsam3dDcxVarCodingFolder();
}
