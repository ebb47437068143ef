package com.pelrelix.ds.gradex.ifc.asam3d.string;

/**
 * A meaning of a coding fragment (an option-item value).
 */
public interface ICAsam3dVCMeaning
{
	String getIdentifier();

	/**
	 * The fragment value this meaning stands for, as text; see getJavaValueForMeaningValue.
	 */
	String getFragmentValue();
}
