package com.pelrelix.ds.gradex.ifc.asam3d;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICDtcStatusResponseParameter;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.protocol.Dtc;
import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * A DTC of a DCX ECU: authored, read from the ECU or undefined.
 */
public interface ICAsam3dDcxDtc extends Dtc, ICAsam3dObject
{
	MessageModel getName();

	/**
	 * True for an undefined DTC rather than an authored one or one read from the ECU.
	 */
	boolean isUndefined();

	ICAsam3dLink getAsam3dLink();

	TacticModel getPrecondition();

	TacticModel getTactic();

	MessageModel getToolTip();

	ContainerAtom getEnvironmentalData();

	boolean getIsEvent();

	int getKind();

	int getHideByStatusValue();

	/**
	 * Of the getters here, only this one can fail with a CommunicationException.
	 */
	long getAsamDTCValue() throws CommunicationException;

	long getAsamDTCLevel() throws Asam3dApplicationException;

	String getDisplayTroubleCode() throws Asam3dApplicationException;

	boolean existsInAnyVariant() throws Asam3dApplicationException;

	boolean isLogged();

	/**
	 * Note the double negation: this tells whether the ignoring of I/O errors is itself ignored.
	 */
	boolean getIgnoreIoErrorsIgnoration();

	boolean getIgnoreDtcDisplayLevelFilter();

	ICAdditionalFCInformation getAdditionalFcInformation();

	ICDtcStatusResponseParameter getICDtcStatusResponseParameter();
}
