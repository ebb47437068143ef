/*
 * Connects a fragment provider to the Real observer model, with values handled as Float. Each
 * observation reads the fragment synchronously and wraps the value, or the translated failure, in
 * a FloatObservation. It copies the value into the bound RealVariable and hands it to the listener
 * on the calling thread. The typed observe overload forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.FloatObservation;
import com.pelrelix.ds.gradex.value.RealListener;
import com.pelrelix.ds.gradex.value.RealObserverModel;
import com.pelrelix.ds.gradex.value.RealVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

/**
 * Bridge allowing a Real GRadEx model to read ODXTree RealObject value fragments
 */
public class RealFragmentReader
implements ICFragmentObserverModel, RealObserverModel
{
	private final ICFragmentProvider provider;
	private final RealVariable variable;

	public RealFragmentReader(ICFragmentProvider provider, RealVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, RealListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		FloatObservation ob = null;
		try
		{
			// The provider must return a Float; a Double throws ClassCastException, which is
			// caught below as a read failure.
			Float value = (Float) provider.readFragmentValue(attributes);
			ob = new FloatObservation(attributes, value);
		}
		catch (Exception e)
		{
			// The provider is cast to Asam3dObject to translate the error.
			ob = new FloatObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// The variable is set after success or failure, from the observation's value.
		variable.setRealValue(ob.getValue());
		return ob;
	}
}
