/*
 * Extends the primitive response parameter with a constraints folder child and with scale
 * constraints that replace a received value by a localised text. When the folder is present and a
 * scale constraint matches the response, both the plain and the quantity observation carry that
 * text; otherwise the inherited conversion applies. The byte length of a byte field is taken from
 * the database object when its coded length type calls for it.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;

import com.bosch.gradex.quantity.service.Quantities;
import com.softing.dts.DtsDbResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint.Asam3dConstraint;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.constraint.Asam3dConstraintsFolder;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.StringQuantity;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.ArrayUtils;

public class Asam3dDcxPrimitiveResponseParameter extends Asam3dPrimitiveResponseParameter {

	//adjust length for bytefield
	@Override
	protected long getByteArrayLength() {
		MCDResponseParameter responseParameter = this.getMCDResponseParameter();
		// A database object of another type, another coded length type, or any exception (logged
		// at debug level) falls back to the inherited length.
		try {
			MCDDbParameter dbObject = responseParameter.getDbObject();
			if (dbObject instanceof DtsDbResponseParameter) {
				DtsDbResponseParameter mcdDbResponseParameter
						= (DtsDbResponseParameter)dbObject;
				if (mcdDbResponseParameter.getDbDataObjectProp().getDiagCodedLengthType()
						== 29187) {
					return mcdDbResponseParameter.getByteLength();
				}
			}			
		} catch (Exception e) {
			ApplicationLogger.getLogger(Asam3dDcxPrimitiveResponseParameter.class).debug(e,e);
		}
		
		return super.getByteArrayLength();
	}

	@Override
	public String[] getRootChildIdentifiers() {
		
		// The folder identifier is appended only when the parameter has constraints.
		if (Asam3dConstraintsFolder.hasConstaints(this)) {
			return ArrayUtils.concat(super.getRootChildIdentifiers(), new String[] {Asam3dConstraintsFolder.getMyIdentifier()});
		} else {
			return super.getRootChildIdentifiers();
		}
	}
	
	@Override
	protected Object loadRootChild(String identifier) {
		if (Asam3dConstraintsFolder.getMyIdentifier().equals(identifier)) {
			// The folder is obtained by its tag and attached under this parameter with the
			// requested identifier before being returned.
			Asam3dConstraintsFolder asam3dChild = (Asam3dConstraintsFolder) Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM-FOLDER-CONSTRAINTS");
			Asam3dMCDContainerSupport.add(this, asam3dChild, identifier);
			return asam3dChild;
		}else {
			return super.loadRootChild(identifier);
		}
	} 
	
	@Override
	protected void setObservation(ObserverAttributes attributes, MCDResponseParameter responseParameterValue) throws MCDException {
		MessageModel scaleInfo = getScaleInfo(responseParameterValue);
		if (scaleInfo != null) {
			setObservation(new StringObservation(attributes, scaleInfo.getLocalisedString()));
		} else {
			super.setObservation(attributes, responseParameterValue);
		}
	}
	
	@Override
	protected void setQuantityObservation(MCDResponseParameter responseParameterValue, ObserverAttributes observerAttributes) {
		// A null response clears the observation instead of converting it.
		if (responseParameterValue == null) {
			setObservation((QuantityObservation) null);
			return;
		}
		
		MessageModel scaleInfo = getScaleInfo(responseParameterValue);
		if (scaleInfo != null) {
			// The scale text is wrapped as a string quantity of the string unit type, so quantity
			// observers receive text instead of a number.
			Quantity quantity = new StringQuantity((DefaultStringUnitType) Quantities.get("Strings-STRING"), scaleInfo);
			setObservation(new QuantityObservation(quantity, observerAttributes, 0));
		} else {
			super.setQuantityObservation(responseParameterValue, observerAttributes);
		}
	}
	
	private MessageModel getScaleInfo(MCDResponseParameter responseParameterValue) {
		
		// Without the constraints folder or a matching scale constraint this returns null, and
		// callers use the inherited conversion.
		Asam3dConstraintsFolder constraintsFolder  = (Asam3dConstraintsFolder)findChild(Asam3dConstraintsFolder.getMyIdentifier());
		
		if (constraintsFolder != null) {
			
			Asam3dConstraint constraint = constraintsFolder.handleScaleConstraints(responseParameterValue);
			if (constraint != null) {
				return constraint.getName();
			}
		}
		
		return null;
	}
	
	public boolean hasConstrainsSet() {
		Asam3dConstraintsFolder constFolder = findChild(Asam3dConstraintsFolder.getMyIdentifier(), Asam3dConstraintsFolder.class);

		// True only when the folder exists and its boolean value is set.
		if (constFolder != null && constFolder.getBooleanValue()) {
			return true;
		}

		return false;
	}
}
