/*
 * Connects a fragment provider to the Integer observer model. Each observation reads the fragment
 * synchronously and wraps the value, or the translated failure, in an IntegerObservation. It
 * copies the value into the bound IntegerVariable and delivers it to the listener on the calling
 * thread. The typed observe overload forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.IntegerListener;
import com.pelrelix.ds.gradex.value.IntegerObservation;
import com.pelrelix.ds.gradex.value.IntegerObserverModel;
import com.pelrelix.ds.gradex.value.IntegerVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

/**
 * Bridge allowing an Integer GRadEx model to read ODXTree IntegerObject value fragments
 */
public class IntegerFragmentReader
implements ICFragmentObserverModel, IntegerObserverModel
{
	private final ICFragmentProvider provider;
	private final IntegerVariable variable;

	public IntegerFragmentReader(ICFragmentProvider provider, IntegerVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, IntegerListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		IntegerObservation ob = null;
		try
		{
			// The provider must return an Integer; a Long or other type throws ClassCastException,
			// which the catch treats as a read failure.
			Integer value = (Integer) provider.readFragmentValue(attributes);
			ob = new IntegerObservation(attributes, value);
		}
		catch (Exception e)
		{
			// The provider is cast to Asam3dObject so the error can be translated.
			ob = new IntegerObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// The variable is updated after success or failure, with the observation's value.
		variable.setIntegerValue(ob.getValue());
		return ob;
	}
}
