/*
 * Connects a fragment provider to the Double observer model. Each observation reads the fragment
 * synchronously and wraps the value, or the translated failure, in a DoubleObservation. It copies
 * the value into the bound DoubleVariable and hands it to the listener on the calling thread. The
 * typed observe overload forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.DoubleListener;
import com.pelrelix.ds.gradex.value.DoubleObservation;
import com.pelrelix.ds.gradex.value.DoubleObserverModel;
import com.pelrelix.ds.gradex.value.DoubleVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

/**
 * Bridge allowing a Double GRadEx model to read ODXTree DoubleObject value fragments
 */
public class DoubleFragmentReader
implements ICFragmentObserverModel, DoubleObserverModel
{
	private final ICFragmentProvider provider;
	private final DoubleVariable variable;

	public DoubleFragmentReader(ICFragmentProvider provider, DoubleVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, DoubleListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		DoubleObservation ob = null;
		try
		{
			// The provider must return a Double; a Float or Integer here throws
			// ClassCastException, which is handled below as a failure.
			Double value = (Double) provider.readFragmentValue(attributes);
			ob = new DoubleObservation(attributes, value);
		}
		catch (Exception e)
		{
			// Translation requires the provider to be an Asam3dObject too.
			ob = new DoubleObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// Executed after either path, so the variable always reflects the latest observation.
		variable.setDoubleValue(ob.getValue());
		return ob;
	}
}
