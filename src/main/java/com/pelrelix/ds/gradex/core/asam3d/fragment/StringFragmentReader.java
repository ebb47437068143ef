/*
 * Reads a String fragment value from the provider and reports it as a StringObservation. Both
 * observe overloads end in makeObservation, which turns a failed read into an observation built
 * from the translated exception. After either outcome it writes the observation's value into the
 * StringVariable, so the variable follows every observation made.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.gradex.value.StringObserverListener;
import com.pelrelix.ds.gradex.value.StringObserverModel;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.gradex.value.ValueObserverListener;

public class StringFragmentReader implements ICFragmentObserverModel,
		StringObserverModel {

	private final ICFragmentProvider provider;
	private final StringVariable bean;

	public StringFragmentReader(ICFragmentProvider provider, StringVariable bean) {
		this.provider = provider;
		this.bean = bean;
	}

	@Override
	public void observe(ObserverAttributes attributes,
			StringObserverListener valueListener) {
		// Casting selects the general overload; a call with the StringObserverListener type would
		// bind to this method again and loop forever.
		observe(attributes, (ValueObserverListener) valueListener);
	}

	@Override
	public void observe(ObserverAttributes attributes,
			ValueObserverListener listener) {
		// makeObservation is declared to return Object, so the result is cast for the listener; a
		// StringObservation must therefore be a ValueObservation.
		listener.observation((ValueObservation<?>) makeObservation(attributes));
	}

	@Override
	public Object makeObservation(ObserverAttributes attributes) {
		StringObservation ob = null;
		try {
			// A non-String result fails this cast inside the try, so it is reported like any other
			// read error.
			String value = (String) provider.readFragmentValue(attributes);
			ob = new StringObservation(attributes, value);
		} catch (Exception e) {
			// Here the provider must be an Asam3dObject as well, or the cast itself throws past
			// this handler.
			ob = new StringObservation(attributes,
					Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// The bean is updated after both branches, including the error branch.
		bean.setStringValue(ob.getValue());
		return ob;
	}
}
