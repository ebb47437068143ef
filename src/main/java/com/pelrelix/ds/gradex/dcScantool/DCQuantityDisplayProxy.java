package com.pelrelix.ds.gradex.dcScantool;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.diagTree.Tree;
import com.pelrelix.ds.gradex.interactor.observer.QuantityTest;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.Quantity;

import java.io.IOException;
import java.util.Collection;

/**
 * One current value of a scan tool: the value object read from the vehicle (the primary one, or
 * the secondary one where the primary is missing), its display range, its limits (min/max value),
 * its targets (QuantityTest children), and what belongs to it: a details screen (a PresenterTactic
 * child), a schematic link and an assigned diagnostic tree. Ranges and limits are quantities or
 * references to value objects that give one.
 */
public class DCQuantityDisplayProxy extends ContainerAtom {

	/**
	 * Ranges, limits, value objects and the tree are kept as Object because each may be a
	 * quantity, a plain number or a reference. They are resolved when read, through getRefObject
	 * or getQuantityForQuantityLikeObject.
	 */
	private Object primaryValueObject;
	private Object secondaryValueObject;
	private Object rangeMin;
	private Object rangeMax;
	private Object valueMin;
	private Object valueMax;
	private boolean autoRangeExtension = true;
	private boolean showMinMax;
	private int scopeViewTime = 30;
	private String ecuShortName;
	private String mcdShortId;
	private Object assignedDiagnosticTree;
	/**
	 * writeObject never writes this flag, so a proxy that has just been read always starts
	 * unselected.
	 */
	private transient boolean presenterSelected;

	public String getXmlTag() {
		return "DC-QUANTITY-DISPLAY-PROXY";
	}

	public void setPrimaryValueObject(Object primaryValueObject) {
		this.primaryValueObject = primaryValueObject;
	}

	public Value getPrimaryValueObjectAsValue() {
		return getRefObject(primaryValueObject, Value.class);
	}

	public Value getSecondaryValueObjectAsValue() {
		return getRefObject(secondaryValueObject, Value.class);
	}

	/** The value shown: the primary value object, else the secondary one; null if neither is there. */
	public Value getDisplayValueObject() {
		Value v = getPrimaryValueObjectAsValue();
		return v != null ? v : getSecondaryValueObjectAsValue();
	}

	/**
	 * The quantity of a quantity-like object: a quantity itself, a plain number, the quantity a
	 * value object holds, or null.
	 */
	public Quantity getQuantityForQuantityLikeObject(Object o) {
		if (o instanceof Quantity) {
			return (Quantity) o;
		}
		if (o instanceof Number) {
			// A plain number becomes a dimensionless quantity without a unit; for example, the
			// integer 5 gives 5.0.
			return new FloatQuantity(Quantities.get("Dimensionless-noUnits"), ((Number) o).doubleValue());
		}
		if (o instanceof QuantityValueObject) {
			return ((QuantityValueObject) o).getQuantityValue();
		}
		if (o instanceof Value) {
			Object v = ((Value) o).getValue();
			return v instanceof Quantity ? (Quantity) v : null;
		}
		// Any other object that is not an atom is resolved as a reference to a Value. That result
		// is a Value or null, so the recursion ends in the Value branch or returns null. An atom
		// that is neither a Value nor a QuantityValueObject yields null.
		if (o != null && !(o instanceof GrAtom)) {
			return getQuantityForQuantityLikeObject(getRefObject(o, Value.class));
		}
		return null;
	}

	public Quantity getQuantityForQuantityLikeObject(Value v) {
		// The cast selects the Object overload; without it this method would call itself without
		// end.
		return getQuantityForQuantityLikeObject((Object) v);
	}

	public Object getRangeMin() {
		return rangeMin;
	}

	public Value getRangeMinAsValue() {
		return asValue(rangeMin);
	}

	public Object getRangeMax() {
		return rangeMax;
	}

	public Value getRangeMaxAsValue() {
		return asValue(rangeMax);
	}

	public Object getValueMin() {
		return valueMin;
	}

	public Value getValueMinAsValue() {
		return asValue(valueMin);
	}

	public Object getValueMax() {
		return valueMax;
	}

	public void setValueMax(Object valueMax) {
		this.valueMax = valueMax;
	}

	public Value getValueMaxAsValue() {
		return asValue(valueMax);
	}

	private Value asValue(Object o) {
		// A quantity is a literal bound with no value object behind it, so it gives null here,
		// just as null does.
		return o == null || o instanceof Quantity ? null : getRefObject(o, Value.class);
	}

	/** The targets of the value. */
	public Collection<QuantityTest> getTargets() {
		// Only enabled QuantityTest children count as targets.
		return getEnabledContents(QuantityTest.class);
	}

	/** Whether the display range grows with values outside it. */
	public boolean getAutoRangeExtension() {
		return autoRangeExtension;
	}

	public boolean getShowMinMax() {
		return showMinMax;
	}

	public void setShowMinMax(boolean showMinMax) {
		this.showMinMax = showMinMax;
	}

	/** The time the scope shows, in s. */
	public int getScopeViewTime() {
		return scopeViewTime;
	}

	public String getECUShortName() {
		return ecuShortName;
	}

	/** The short name of the value in the ECU description; the value object's identifier if none is set. */
	public String getMCDShortId() {
		if (mcdShortId != null) {
			return mcdShortId;
		}
		Value v = getDisplayValueObject();
		// Without an explicit short id, the display value's identifier is used when it is an atom;
		// otherwise this proxy's own identifier is used.
		return v instanceof GrAtom ? ((GrAtom) v).getIdentifier() : getIdentifier();
	}

	public void setMCDShortId(String mcdShortId) {
		this.mcdShortId = mcdShortId;
	}

	/** The identifier the value is known by in the ID column and in saved value groups. */
	public String getDisplayQuantityIdentifier() {
		return getMCDShortId();
	}

	public Tree getAssignedDiagnosticTreeAsTree() {
		return getRefObject(assignedDiagnosticTree, Tree.class);
	}

	/** Whether the value is ticked in the table (shown in the plot). */
	public boolean isPresenterSelected() {
		return presenterSelected;
	}

	public void setPresenterSelected(boolean presenterSelected) {
		this.presenterSelected = presenterSelected;
	}

	public void writeObject(ModelOutput out) throws IOException {
		// The field order must match readObject exactly, so a new field goes at the same place in
		// both methods.
		super.writeObject(out);
		out.writeReference(this, primaryValueObject);
		out.writeReference(this, secondaryValueObject);
		out.writeReference(this, rangeMin);
		out.writeReference(this, rangeMax);
		out.writeReference(this, valueMin);
		out.writeReference(this, valueMax);
		out.writeBoolean(autoRangeExtension);
		out.writeBoolean(showMinMax);
		out.writeInteger(scopeViewTime);
		out.writeString(ecuShortName);
		out.writeString(mcdShortId);
		out.writeReference(this, assignedDiagnosticTree);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		// Fields are read in exactly the order writeObject wrote them.
		primaryValueObject = in.readObject();
		secondaryValueObject = in.readObject();
		rangeMin = in.readObject();
		rangeMax = in.readObject();
		valueMin = in.readObject();
		valueMax = in.readObject();
		autoRangeExtension = in.readBoolean();
		showMinMax = in.readBoolean();
		scopeViewTime = in.readInteger();
		ecuShortName = in.readString();
		mcdShortId = in.readString();
		assignedDiagnosticTree = in.readObject();
	}
}
