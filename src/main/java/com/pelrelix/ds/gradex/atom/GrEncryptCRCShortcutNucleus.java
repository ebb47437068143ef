/*
 * Holds the state of a GrEncryptCRCShortcut: the target, kept as given and possibly a reference,
 * and two flags that start as true. The setters return the previous value so the owning object can
 * fire change events. readObject and writeObject use the same order (superclass data, target, CRC
 * flag, encrypt flag) and must stay mirrored, or a stream will be misread.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class GrEncryptCRCShortcutNucleus extends GrXmlObjectNucleus {
	private Object target;
	private boolean crcChecking = true;
	private boolean encrypting = true;

	/**
	 * @return Returns the target, which may be a reference.
	 */
	public Object getTarget() {
		return target;
	}

	public Object setTarget(Object newVal) {
		final Object oldVal = target;
		target = newVal;
		return oldVal;
	}

	public boolean getCRCChecking() {
		return crcChecking;
	}

	public boolean setCRCChecking(boolean crcChecking) {
		final boolean old = getCRCChecking();
		this.crcChecking = crcChecking;
		return old;
	}

	public boolean getEncrypting() {
		return encrypting;
	}

	public boolean setEncrypting(boolean encrypting) {
		final boolean old = getEncrypting();
		this.encrypting = encrypting;
		return old;
	}


	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		target = in.readObject(Object.class);
		crcChecking = in.readBoolean();
		encrypting = in.readBoolean();
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		// The target is written through writeReference, while readObject reads it back as a plain
		// Object.
		writeReference(out, owner, target);
		out.writeBoolean(getCRCChecking());
		out.writeBoolean(getEncrypting());
	}

}
