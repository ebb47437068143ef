package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.quantity.Quantity;

import java.io.IOException;

/**
 * A target of a current value, authored as an atom: a quantity (with its band), or a reference to
 * a value object that gives it.
 */
public class QuantityTestBean extends GrAtom implements QuantityTest {

	private Object targetValueObject;

	/**
	 * The tag under which this atom is written to and read from the model.
	 */
	public String getXmlTag() {
		return "QUANTITY-TEST";
	}

	/** The target: a quantity, or a reference to a value object. */
	public Object getTargetValueObject() {
		return targetValueObject;
	}

	/**
	 * A quantity is returned as is; anything else is taken as a reference. The result is null when
	 * that reference gives no QuantityValueObject.
	 */
	public Quantity getTargetQuantity() {
		if (targetValueObject instanceof Quantity) {
			return (Quantity) targetValueObject;
		}
		QuantityValueObject v = getRefObject(targetValueObject, QuantityValueObject.class);
		return v != null ? v.getQuantityValue() : null;
	}

	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		// The target is written as a reference from this atom. readObject reads it back after the
		// superclass's state, in the same order.
		out.writeReference(this, targetValueObject);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		targetValueObject = in.readObject();
	}
}
