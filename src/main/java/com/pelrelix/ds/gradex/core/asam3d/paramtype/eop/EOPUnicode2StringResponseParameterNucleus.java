/*
 * Holds the two extra fields of the end-of-PDU string parameter, the original parameter and the
 * not-available text, on top of the quantity-support nucleus state. Setters return the previous
 * value so that the owning parameter can fire property-change events with the old and new values.
 * Serialization writes both fields as references after the superclass data and reads them back in
 * the same order.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterQuantitySupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus class for EOPUnicode2StringResponseParameter
 */
public class EOPUnicode2StringResponseParameterNucleus extends
		Asam3dResponseParameterQuantitySupportNucleus {

    public EOPUnicode2StringResponseParameterNucleus() {
    }

    private Object originalParameter;

    private Object notAvailableText;

    public Object setOriginalParameter(Object newValue) {
        Object old = originalParameter;
        originalParameter = newValue;
        return old;
    }

    public Object getOriginalParameter() {
        return originalParameter;
    }

	public Object getNotAvailableText() {
		return notAvailableText;
	}

	public Object setNotAvailableText(Object newValue) {
		Object old = notAvailableText;
		notAvailableText = newValue;
		return old;
	}

    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // The order must match readObject: originalParameter first, then notAvailableText;
        // swapping either side would cross the two fields on reload.
        writeReference(out, owner, originalParameter);
		writeReference(out, owner, notAvailableText);
    }

    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        originalParameter = in.readObject();
        notAvailableText = in.readObject();
    }

}
