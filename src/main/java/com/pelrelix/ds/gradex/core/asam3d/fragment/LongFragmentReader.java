/*
 * Connects a fragment provider to the Long observer model. Each observation reads the fragment
 * synchronously and wraps the value, or the translated failure, in a LongObservation. It copies
 * the value into the bound LongVariable and delivers it to the listener on the calling thread. The
 * typed observe overload forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.LongListener;
import com.pelrelix.ds.gradex.value.LongObservation;
import com.pelrelix.ds.gradex.value.LongObserverModel;
import com.pelrelix.ds.gradex.value.LongVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

/**
 * Bridge allowing an LongObject GRadEx model to read ODXTree LongObject value fragments
 */
public class LongFragmentReader
implements ICFragmentObserverModel, LongObserverModel
{
	private final ICFragmentProvider provider;
	private final LongVariable variable;

	public LongFragmentReader(ICFragmentProvider provider, LongVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, LongListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		LongObservation ob = null;
		try
		{
			// An Integer result is not widened: it throws ClassCastException, which the catch
			// below handles as a failure.
			Long value = (Long) provider.readFragmentValue(attributes);
			ob = new LongObservation(attributes, value);
		}
		catch (Exception e)
		{
			// Translation needs the provider to also be an Asam3dObject.
			ob = new LongObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// Runs on both paths, so the variable always holds the latest observation's value.
		variable.setLongValue(ob.getValue());
		return ob;
	}
}
