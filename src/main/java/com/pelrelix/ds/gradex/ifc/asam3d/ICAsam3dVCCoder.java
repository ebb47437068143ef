package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Reads and writes the coding of one domain.
 */
public interface ICAsam3dVCCoder
{
	/**
	 * Returns the whole domain as raw bytes; readFragments reads its fragments instead.
	 */
	byte[] readDomain(ObserverAttributes attributes)
			throws CommunicationException, ControlFlowException, DisabledTargetException;

	void readFragments(ObserverAttributes attributes)
			throws CommunicationException, ControlFlowException, DisabledTargetException;

	void updateFragmentValue(ICAsam3dVCFragment fragment) throws Asam3dApplicationException;

	/**
	 * Records the value for a later write; only doCoding declares the communication failures.
	 */
	void setValueForWrite(ICAsam3dParameter parameter, Object value);

	void setDomainValueForWrite(byte[] valueToWrite);

	void doCoding(InteractorAttributes attributes)
			throws CommunicationException, ControlFlowException, DisabledTargetException;

	/**
	 * Called when a coding pass is over, after doCoding.
	 */
	void finishedCoding();
}
