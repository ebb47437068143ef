package com.pelrelix.ds.gradex.protocol;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.ValueObservation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The result of reading the DTCs of an ECU: the DTCs it reports (logged) and those the reader hides.
 */
public class DtcsObservation extends ValueObservation<Collection<Dtc>>
{
	/** A list of DTCs. */
	public static class Dtcs
	{
		private final Collection<Dtc> dtcs;

		public Dtcs(Collection<Dtc> dtcs)
		{
			// Copied and then wrapped, so later changes to the caller's collection do not show and
			// holders cannot change the DTCs.
			this.dtcs = Collections.unmodifiableCollection(new ArrayList<>(dtcs));
		}

		public Collection<Dtc> getDtcs()
		{
			return dtcs;
		}
	}

	private final Dtcs logged;
	private final Dtcs hidden;

	public DtcsObservation(ObserverAttributes attributes, Collection<Dtc> logged, Collection<Dtc> hidden)
	{
		// The observed value is the caller's logged collection itself, not the copy kept in
		// logged.
		super(attributes, logged);
		this.logged = new Dtcs(logged);
		this.hidden = new Dtcs(hidden);
	}

	public DtcsObservation(ObserverAttributes attributes, Exception exception)
	{
		super(attributes, exception);
		this.logged = new Dtcs(Collections.<Dtc>emptyList());
		// On failure, the logged and hidden lists are the same empty instance.
		this.hidden = logged;
	}

	public Dtcs getLoggedDtcs()
	{
		return logged;
	}

	public Dtcs getHiddenDtcs()
	{
		return hidden;
	}
}
