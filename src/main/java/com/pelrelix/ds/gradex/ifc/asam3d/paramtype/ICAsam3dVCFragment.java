package com.pelrelix.ds.gradex.ifc.asam3d.paramtype;

import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCMeaningFolder;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;

/**
 * A fragment (parameter) of a coding domain; the domain shows it as one of its properties, named by its identifier.
 */
public interface ICAsam3dVCFragment extends ICAsam3dParameter, ICFragmentProvider, com.pelrelix.ds.beans.DynamicPropertyField
{
	/**
	 * Fragments of one domain with the same identifier get the same property name.
	 */
	default String getPropertyName()
	{
		return getIdentifier();
	}

	ICAsam3dVarCodingDomain getAsam3dVarCodingDomain();

	ICAsam3dVCFragmentSetter getAsam3dVCFragmentSetter();

	ICAsam3dVCMeaningFolder getAsam3dVCMeaningFolder();

	Object readFragmentValue(ICAsam3dVCFragmentSetter setter, ObserverAttributes attributes)
			throws CommunicationException;

	/**
	 * Uses the fragment's own setter; within a coding pass, call the overload with that pass's
	 * setter instead.
	 */
	default Object readFragmentValue(ObserverAttributes attributes) throws CommunicationException
	{
		return readFragmentValue(getAsam3dVCFragmentSetter(), attributes);
	}

	void writeSelectedValue(ICAsam3dVCFragmentSetter setter, StimulatorAttributes attributes)
			throws CommunicationException;

	Object getValue();

	Object getReadValue();

	void setReadValue(Object value);

	Object getSelectedValue();

	void clearValue();

	/** The Java value of a meaning's fragment value; the value itself unless the fragment maps it. */
	default Object getJavaValueForMeaningValue(String fragmentValue)
	{
		return fragmentValue;
	}
}
