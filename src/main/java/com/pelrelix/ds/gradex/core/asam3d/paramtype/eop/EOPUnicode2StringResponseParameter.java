/*
 * Models a Unicode2 string response parameter that may be absent from the end of a response,
 * keeping an original-parameter reference and a not-available text in its nucleus. Database
 * lookups and the link are delegated through EndOfPDUParametersSupport to the original parameter.
 * When the value is missing, setNotInResponse runs the inherited response handling with a null
 * response while a thread-local flag blocks quantity observations. It then publishes the
 * not-available message as a string observation and a quantity observation, and cascades the
 * missing state to end-of-PDU children.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import asam.d.MCDDbObject;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.IAsam3dLink;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Unicode2StringResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.StringQuantity;

/**
 * Unicode2 string response parameter at the end of a PDU, which may be
 * missing from the response.
 */
public class EOPUnicode2StringResponseParameter extends
		Unicode2StringResponseParameter implements IEndOfPDUResponseParameter {

	/**
	 * Per-thread flag, set only while setNotInResponse calls setMCDResponseParameter, so that the
	 * inherited null-response handling cannot publish a quantity observation; evaluations on other
	 * threads are unaffected.
	 */
	private static ThreadLocal<Boolean> setNotInResponseInProcess = new ThreadLocal<Boolean>();

	public EOPUnicode2StringResponseParameter() {
	}

	public String getMyXmlTag() {
		return "EOP-UNICODE2-STRING-RESPONSE-PARAMETER";
	}

	@Override
    protected Nucleus createNucleus() {
		return new EOPUnicode2StringResponseParameterNucleus();
	}

	@Override
	public EOPUnicode2StringResponseParameterNucleus getNucleus() {
		return (EOPUnicode2StringResponseParameterNucleus) super.getNucleus();
	}

	// Property: originalParameter
	// -------------------
	/**
	 * Returns the original Parameter object
	 */
	@Override
    public Object getOriginalParameter() {
		return getNucleus().getOriginalParameter();
	}

	/**
	 * Sets the original Parameter object
	 */
	@Override
    public void setOriginalParameter(Object newValue) {
		Object old = getNucleus().setOriginalParameter(newValue);
		firePropertyChange("originalParameter", old, newValue);
	}

	// Property: notAvailableText
	// -------------------
	/**
	 * Returns the notAvailableText
	 */
	@Override
    public Object getNotAvailableText() {
		return getNucleus().getNotAvailableText();
	}

	/**
	 * Sets the notAvailableText
	 */
	@Override
    public void setNotAvailableText(Object newValue) {
		Object old = getNucleus().setNotAvailableText(newValue);
		firePropertyChange("notAvailableText", old, newValue);
	}

	@Override
    public Asam3dResponseParameterSupport getOriginalAsResponseParameter() {
		// The delegating lookups below pass this result on and return null when it is null.
		return getRefObject(
				getOriginalParameter(), Asam3dResponseParameterSupport.class);
	}

    @Override
    public void setNotInResponse(String variant,
            ObserverAttributes attributes,
            RowForTableMap rowForTableMap) {

        // The finally block removes the flag even if setMCDResponseParameter throws, so later
        // quantity observations on this thread are not dropped.
        try {
            setNotInResponseInProcess.set(Boolean.TRUE);
            setMCDResponseParameter(variant, null, attributes, rowForTableMap);
        } finally {
            setNotInResponseInProcess.remove();
        }

        String notAvailableMessage = EndOfPDUParametersSupport.getNotInResponseMessage(this);
        // Both observations are set after the flag is cleared, so the quantity one reaches the
        // superclass; the message is "---" when no message text resolves.
        setObservation(new StringObservation(attributes, notAvailableMessage));
        setObservation(new QuantityObservation(new StringQuantity(
                (DefaultStringUnitType) Quantities.get("Strings-Error"), notAvailableMessage), attributes, 0));

        // Marks every direct child that is itself an end-of-PDU parameter as missing.
        EndOfPDUParametersSupport.setNotInResponse(variant, attributes, rowForTableMap, this);

    }

    @Override
    protected void setObservation(QuantityObservation value) {
        // A null flag means no setNotInResponse call is running on this thread; only then is the
        // observation forwarded.
        if (setNotInResponseInProcess.get() == null || !setNotInResponseInProcess.get()) {
            super.setObservation(value);
        }
    }

    @Override
    public <T extends MCDDbObject> T getMCDDbObject(String variant, Class<T> requestedClass) {
		return EndOfPDUParametersSupport.getMCDDbObject(variant, requestedClass, getOriginalAsResponseParameter());
	}

    @Override
    public <T extends MCDDbObject> T findMCDDbObject(Class<T> aClass) {
		return EndOfPDUParametersSupport.findMCDDbObject(aClass, getOriginalAsResponseParameter());
	}

	@Override
    public IAsam3dLink getIAsam3dLink() {
		return EndOfPDUParametersSupport.getIAsam3dLink(getOriginalAsResponseParameter());
	}

}
