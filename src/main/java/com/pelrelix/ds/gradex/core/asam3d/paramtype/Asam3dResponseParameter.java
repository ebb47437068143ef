package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.ValueObservation;

/**
 * A response parameter atom: it takes its value from the response parameter of the last execution.
 */
public interface Asam3dResponseParameter extends Asam3dParameter, ICAsam3dResponseParameter
{
	/** Takes the parameter of the response (null: not in the response). */
	void setMCDResponseParameter(String variant, MCDResponseParameter parameter, ObserverAttributes attributes,
			RowForTableMap rowForTableMap);

	/**
	 * Null before the first response and when the last response lacked the parameter.
	 */
	MCDResponseParameter getMCDResponseParameter();

	/** Makes the exception the value of the parameter (and its children). */
	void propagateException(ObserverAttributes attributes, Exception exception);

	Asam3dDiagComPrimitive getAsam3dService();

	/**
	 * The database description for the variant, independent of any response.
	 */
	MCDDbParameter getMCDDbParameter(String variant) throws MCDException;

	MCDDbParameter findMCDDbResponseParameter();

	/**
	 * The current value; a communication failure stored as the value is thrown instead of
	 * returned.
	 */
	Object getInformationValue() throws CommunicationException;

	Object getDefaultValueObject();

	ValueObservation getValueObservation();

	/** The path of the parameter in the response, from the service. */
	String getDiagComIdPath();

	/**
	 * The row map passed with the last setMCDResponseParameter call.
	 */
	RowForTableMap getRowForTableMap();

	/**
	 * Whether active constraints are set; a parameter without constraints answers false.
	 */
	boolean hasConstrainsSet();
}
