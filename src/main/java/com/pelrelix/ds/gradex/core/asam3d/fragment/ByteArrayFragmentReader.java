/*
 * Connects a fragment provider to the byte array observer model. Each observation reads the
 * fragment synchronously and wraps the array, or the translated failure, in a
 * ByteArrayObservation. It stores that value in the bound ByteArrayVariable and hands it to the
 * listener on the calling thread. The typed observe overload only forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.ByteArrayListener;
import com.pelrelix.ds.gradex.value.ByteArrayObservation;
import com.pelrelix.ds.gradex.value.ByteArrayObserverModel;
import com.pelrelix.ds.gradex.value.ByteArrayVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

/**
 * Bridge allowing a ByteArray GRadEx model to read ODXTree byte array value fragments
 */
public class ByteArrayFragmentReader
implements ICFragmentObserverModel, ByteArrayObserverModel
{
	private final ICFragmentProvider provider;
	private final ByteArrayVariable variable;

	public ByteArrayFragmentReader(ICFragmentProvider provider, ByteArrayVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, ByteArrayListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		ByteArrayObservation ob = null;
		try
		{
			// The provider must return a byte[]; any other type throws ClassCastException, caught
			// below like a read failure.
			byte[] value= (byte[]) provider.readFragmentValue(attributes);
			ob = new ByteArrayObservation(attributes, value);
		}
		catch (Exception e)
		{
			// Translation needs the provider to also be an Asam3dObject.
			ob = new ByteArrayObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// Runs on both paths, so a failed read also overwrites the variable with the error
		// observation's value.
		variable.setByteArrayValue(ob.getValue());
		return ob;
	}
}
