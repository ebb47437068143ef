/*
 * Connects a fragment provider to the Byte observer model. Each observation reads the fragment
 * synchronously and wraps the value, or the translated failure, in a ByteObservation. It copies
 * the value into the bound ByteVariable and delivers it to the listener on the calling thread. The
 * typed observe overload forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.ByteListener;
import com.pelrelix.ds.gradex.value.ByteObservation;
import com.pelrelix.ds.gradex.value.ByteObserverModel;
import com.pelrelix.ds.gradex.value.ByteVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

/**
 * Bridge allowing an Byte GRadEx model to read ODXTree ByteObject value fragments
 */
public class ByteFragmentReader
implements ICFragmentObserverModel, ByteObserverModel
{
	private final ICFragmentProvider provider;
	private final ByteVariable variable;

	public ByteFragmentReader(ICFragmentProvider provider, ByteVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, ByteListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		ByteObservation ob = null;
		try
		{
			// A result that is not a Byte throws ClassCastException, which the catch below treats
			// as a read failure.
			Byte value = (Byte) provider.readFragmentValue(attributes);
			ob = new ByteObservation(attributes, value);
		}
		catch (Exception e)
		{
			// The provider is cast to Asam3dObject so the failure can be translated.
			ob = new ByteObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// The variable is written on success and on failure alike.
		variable.setByteValue(ob.getValue());
		return ob;
	}
}
