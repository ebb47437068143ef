/*
 * Reads a Short fragment value from the provider, wraps it in a ShortObservation and hands that to
 * a listener. makeObservation does the work: it reads the value, and on any exception it builds
 * the observation from the translated error. Either way it copies the observation's value into the
 * ShortVariable before returning, so both observe overloads update the variable as a side effect.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.ShortListener;
import com.pelrelix.ds.gradex.value.ShortObservation;
import com.pelrelix.ds.gradex.value.ShortObserverModel;
import com.pelrelix.ds.gradex.value.ShortVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

public class ShortFragmentReader implements ICFragmentObserverModel,
		ShortObserverModel {

	private final ICFragmentProvider provider;
	private final ShortVariable variable;

	public ShortFragmentReader(ICFragmentProvider provider,
			ShortVariable variable) {
		this.provider = provider;
		this.variable = variable;
	}

	@Override
	public void observe(ObserverAttributes attributes,
			ShortListener valueListener) {
		// The cast picks the ValueObserverListener overload; without it this call would resolve to
		// this same method and recurse.
		observe(attributes, (ValueObserverListener) valueListener);
	}

	@Override
	public void observe(ObserverAttributes attributes,
			ValueObserverListener listener) {
		listener.observation((ValueObservation<?>) makeObservation(attributes));
	}

	@Override
	public Object makeObservation(ObserverAttributes attributes) {
		ShortObservation ob = null;
		try {
			// A provider value that is not a Short throws ClassCastException here, which the catch
			// below turns into an error observation.
			Short value = (Short) provider.readFragmentValue(attributes);
			ob = new ShortObservation(attributes, value);
		} catch (Exception e) {
			// The provider must also be an Asam3dObject, otherwise this cast throws out of the
			// catch block.
			ob = new ShortObservation(attributes,
					Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// Runs on both the success and the failure path.
		variable.setShortValue(ob.getValue());
		return ob;
	}
}
