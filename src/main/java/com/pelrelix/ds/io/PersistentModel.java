package com.pelrelix.ds.io;

import java.io.IOException;

/**
 * A model value (not an atom) that writes its own state to a model file and reads it back in the same
 * order. It needs a no-argument constructor.
 */
public interface PersistentModel
{
	void writeObject(ModelOutput out) throws IOException;

	/**
	 * Must read fields in exactly the order writeObject wrote them.
	 */
	void readObject(ModelInput in) throws IOException;
}
