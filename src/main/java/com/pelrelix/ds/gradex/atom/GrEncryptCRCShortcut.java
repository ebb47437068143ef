/*
 * A model object with three properties, a target and the CRCChecking and encrypting flags, all
 * stored in a GrEncryptCRCShortcutNucleus. Each setter writes through the nucleus, which returns
 * the previous value, and then fires a property change carrying the old and new values. The target
 * may be a reference, which getTarget resolves, and changing the target discards the loaded
 * children.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.PublisherChild;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;

public class GrEncryptCRCShortcut extends GrXmlObject implements PublisherChild {
	/**
	 * Every accessor below casts getNucleus() to this type, so the cast and this factory must stay
	 * in step.
	 */
	protected Nucleus createNucleus() {
		return new GrEncryptCRCShortcutNucleus();
	}

	public String getXmlTag() {
		return "ENCRYPT_CRC_SHORTCUT";
	}

	public static final String PROPERTY_CRC_CHECKING = "CRCChecking";

	public boolean getCRCChecking() {
		return ((GrEncryptCRCShortcutNucleus) getNucleus()).getCRCChecking();
	}

	public void setCRCChecking(boolean crcChecking) {
		final boolean old = ((GrEncryptCRCShortcutNucleus) getNucleus()).setCRCChecking(crcChecking);
		firePropertyChange(PROPERTY_CRC_CHECKING, old, crcChecking);
	}

	public static final String PROPERTY_ENCRYPT = "encrypting";

	public boolean getEncrypting() {
		return ((GrEncryptCRCShortcutNucleus) getNucleus()).getEncrypting();
	}

	public void setEncrypting(boolean encrypting) {
		final boolean old = ((GrEncryptCRCShortcutNucleus) getNucleus()).setEncrypting(encrypting);
		firePropertyChange(PROPERTY_ENCRYPT, old, encrypting);
	}

	public static final String PROPERTY_TARGET = "target";

	/**
	 * @return the target, which may be a reference. Use getTarget instead.
	 */
	public Object getTargetValue() {
		return ((GrEncryptCRCShortcutNucleus) getNucleus()).getTarget();
	}

	/**
	 * Set the target, which may be a reference, and reset the loaded children.
	 */
	public void setTargetValue(Object target) {
		final Object old = ((GrEncryptCRCShortcutNucleus) getNucleus()).setTarget(target);
		firePropertyChange(PROPERTY_TARGET, old, target);
		// Drops the children loaded for the previous target and marks the children as not loaded.
		clear();
		setChildrenLoaded(false);
	}

	/**
	 * Return the resolved target, or null if it cannot be found.
	 */
	public Object getTarget() {
		try {
			// checkLoop is paired with endCheckLoop in the finally block, so the guard ends even
			// when resolution throws. A target that cannot be found yields null rather than an
			// exception.
			checkLoop();
			return getRefTarget(getTargetValue());
		} catch (TargetNotFoundException tnf) {
			return null;
		} finally {
			endCheckLoop();
		}
	}
}
