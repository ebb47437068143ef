/*
 * Connects a fragment provider to the BigInteger observer model. Each observation reads the
 * fragment synchronously and wraps the value, or the translated failure, in a
 * BigIntegerObservation. It copies that value into the bound BigIntegerVariable and delivers it to
 * the listener on the calling thread. The typed observe overload only forwards to the generic one.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BigIntegerListener;
import com.pelrelix.ds.gradex.value.BigIntegerObservation;
import com.pelrelix.ds.gradex.value.BigIntegerObserverModel;
import com.pelrelix.ds.gradex.value.BigIntegerVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

import java.math.BigInteger;

/**
 * Bridge allowing a BigInteger GRadEx model to read ODXTree BigIntegerObject value fragments
 */
public class BigIntegerFragmentReader
implements ICFragmentObserverModel, BigIntegerObserverModel
{
	private final ICFragmentProvider provider;
	private final BigIntegerVariable variable;

	public BigIntegerFragmentReader(ICFragmentProvider provider, BigIntegerVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	public void observe(ObserverAttributes attributes, BigIntegerListener listener)
	{
		observe(attributes, (ValueObserverListener) listener);
	}

	public void observe(ObserverAttributes attributes, ValueObserverListener listener)
	{
		listener.observation((ValueObservation) makeObservation(attributes));
	}

	public Object makeObservation(ObserverAttributes attributes)
	{
		BigIntegerObservation ob = null;
		try
		{
			// The provider must return a BigInteger for these attributes; any other type throws
			// ClassCastException, which the catch below handles like a read failure.
			BigInteger value = (BigInteger) provider.readFragmentValue(attributes);
			ob = new BigIntegerObservation(attributes, value);
		}
		catch (Exception e)
		{
			// The provider is cast to Asam3dObject for translation, so it must implement that type
			// as well.
			ob = new BigIntegerObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// The variable is set even on failure, with whatever value the error observation carries.
		variable.setBigIntegerValue(ob.getValue());
		return ob;
	}
}
