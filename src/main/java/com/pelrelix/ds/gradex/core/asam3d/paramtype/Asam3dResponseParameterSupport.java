package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDDbParameter;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;

import asam.d.MCDResult;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameterQuantitySupport;
import com.pelrelix.ds.gradex.interactor.ExternalTrigger;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.RepeatTrigger;
import com.pelrelix.ds.gradex.interactor.Trigger;
import com.pelrelix.ds.gradex.interactor.TriggerLockedException;
import com.pelrelix.ds.gradex.interactor.observer.QuantityListener;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.FloatUnitType;
import com.pelrelix.ds.quantity.LongQuantity;
import com.pelrelix.ds.quantity.LongUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.StringQuantity;
import com.pelrelix.ds.quantity.StringUnitType;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;

/**
 * A response parameter atom: it takes the parameter of the last response (setMCDResponseParameter)
 * and offers its value as a value observation and as a quantity observation. As a quantity observer it
 * runs its service to observe, once or through the trigger that one owner at a time holds.
 */
public class Asam3dResponseParameterSupport extends Asam3dParameterSupport
		implements Asam3dResponseParameter, QuantityObserverBean, ICAsam3dResponseParameterQuantitySupport
{
	/**
	 * Property names fired on change, so listeners can tell value updates from quantity updates.
	 */
	public static final String PROPERTY_OBSERVATION = "observation";
	public static final String PROPERTY_QUANTITY_OBSERVATION = "quantityObservation";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dResponseParameterSupport.class);

	private MCDResponseParameter mcdResponseParameter;
	private ValueObservation<?> observation;
	private QuantityObservation quantityObservation;
	private MCDError errorSourceError;
	private RowForTableMap rowForTableMap;
	/**
	 * The trigger and its owner change together, under this object's monitor, in requestTrigger
	 * and relinquishTrigger.
	 */
	private ObservationTrigger trigger;
	private Object triggerOwner;

	public String[] getRootChildIdentifiers()
	{
		return super.getRootChildIdentifiers();
	}

	/** The parameters of a structure or multiplexer in the database are the implicit children. */
	public asam.d.MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		MCDDbParameter db = getMCDDbObject(variant, MCDDbParameter.class);
		// Null when the database has no parameter for the variant; the caller then has no implicit
		// children.
		return db == null ? null : db.getDbParameters();
	}

	public void setMCDResponseParameter(String variant, MCDResponseParameter parameter, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		this.mcdResponseParameter = parameter;
		this.rowForTableMap = rowForTableMap;
		// Reset before the new value so an error from an earlier execution does not outlive that
		// response.
		errorSourceError = null;
		try
		{
			if (parameter == null)
			{
				// The response lacked the parameter: the value observation becomes null instead of
				// an error.
				setObservation((ValueObservation<?>) null);
			}
			else
			{
				setObservation(attributes, parameter);
			}
		}
		catch (MCDException e)
		{
			// Reading the value failed: the translated exception becomes the value, so observers
			// see the failure and not the previous value.
			setObservation(new ValueObservation<Object>(attributes, Asam3dSupport.translate(this, e)));
		}
		// Runs on every path, including after a read failure; createQuantityObservation catches
		// its own errors and returns them as observations.
		setQuantityObservation(parameter, attributes);
	}

	public MCDResponseParameter getMCDResponseParameter()
	{
		return mcdResponseParameter;
	}

	/** The value of the response parameter as the observation. */
	protected void setObservation(ObserverAttributes attributes, MCDResponseParameter parameter) throws MCDException
	{
		setObservation(new ValueObservation<Object>(attributes, Asam3dSupport.getValue(parameter.getValue())));
	}

	protected void setObservation(ValueObservation<?> newObservation)
	{
		ValueObservation<?> old = observation;
		observation = newObservation;
		// Listeners of PROPERTY_OBSERVATION receive both the previous and the new observation.
		firePropertyChange(PROPERTY_OBSERVATION, old, newObservation);
	}

	protected void setObservation(QuantityObservation newObservation)
	{
		QuantityObservation old = quantityObservation;
		quantityObservation = newObservation;
		firePropertyChange(PROPERTY_QUANTITY_OBSERVATION, old, newObservation);
	}

	protected void setQuantityObservation(MCDResponseParameter parameter, ObserverAttributes attributes)
	{
		// A missing parameter clears the quantity observation rather than recording an error.
		setObservation(parameter == null ? null : createQuantityObservation(parameter, attributes));
	}

	/** The value of the parameter as a quantity (a number, else its text), or the error reading it. */
	protected QuantityObservation createQuantityObservation(MCDResponseParameter parameter, ObserverAttributes attributes)
	{
		try
		{
			Object value = Asam3dSupport.getValue(parameter.getValue());
			// Floats go through their text so the decimal shown survives: 1.1f becomes 1.1,
			// whereas direct widening gives 1.100000023841858.
			if (value instanceof Float || value instanceof Double)
			{
				return new QuantityObservation(new FloatQuantity((FloatUnitType) Quantities.get("Dimensionless-noUnits"),
						Double.parseDouble(value.toString())), attributes, 0);
			}
			if (value instanceof Number)
			{
				// Other Number types are cut to a long; fractions are dropped, so a BigDecimal of
				// 2.7 becomes 2.
				long n = ((Number) value).longValue();
				return new QuantityObservation(new LongQuantity((LongUnitType) Quantities.get("Dimensionless-long"), n, n, n),
						attributes, 0);
			}
			// Everything else, byte arrays included, becomes text through getStringValue, so a
			// subclass that overrides it changes this text as well.
			String text = getStringValue(parameter);
			return new QuantityObservation(new StringQuantity((StringUnitType) Quantities.get("Strings-STRING"), text),
					attributes, 0);
		}
		catch (MCDException | RuntimeException e)
		{
			// Failures are returned as an observation carrying the exception, never thrown.
			return new QuantityObservation(attributes, e);
		}
	}

	public void clearQuantityObservation(ObserverAttributes attributes)
	{
		// The attributes are not used; clearing only drops the stored observation.
		setObservation((QuantityObservation) null);
	}

	public QuantityObservation getQuantityObservation()
	{
		return quantityObservation;
	}

	public ValueObservation getValueObservation()
	{
		return observation;
	}

	/** The value of the response parameter as text, or null. */
	public String getStringValue(MCDResponseParameter parameter) throws MCDException
	{
		MCDValue value = parameter == null ? null : parameter.getValue();
		return Asam3dSupport.getStringValue(value);
	}

	/** The length of the value's bytes (byte and bit fields). */
	protected long getByteArrayLength()
	{
		try
		{
			MCDValue value = mcdResponseParameter == null ? null : mcdResponseParameter.getValue();
			// No parameter, no value, or a failed read all give 0.
			return value == null ? 0 : value.getBytefield().length;
		}
		catch (MCDException e)
		{
			return 0;
		}
	}

	/** Clears the children that the last response did not fill. */
	protected static void clearStaleChildren(Collection<?> stale, String variant, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		// Children that are not response parameters are skipped; each cleared child loses both its
		// value and quantity observation.
		for (Object child : stale)
		{
			if (child instanceof Asam3dResponseParameter)
			{
				((Asam3dResponseParameter) child).setMCDResponseParameter(variant, null, attributes, rowForTableMap);
			}
		}
	}

	public void propagateException(ObserverAttributes attributes, Exception exception)
	{
		// The error source is replaced only when the cause is an MCDException; otherwise the one
		// already stored stays.
		if (exception.getCause() instanceof MCDException)
		{
			errorSourceError = ((MCDException) exception.getCause()).getError();
		}
		setObservation(new ValueObservation<Object>(attributes, exception));
		// The same exception object reaches every response parameter below this one.
		for (Object child : getChildren())
		{
			if (child instanceof Asam3dResponseParameter)
			{
				((Asam3dResponseParameter) child).propagateException(attributes, exception);
			}
		}
	}

	/** The MCD error the last execution reported for this parameter, or null. */
	public MCDError getMCDErrorSourceError()
	{
		return errorSourceError;
	}

	public Object getValue()
	{
		return observation == null ? null : observation.getValue();
	}

	public int getRuntimeDataType()
	{
		try
		{
			// The type reported in the response wins; without a response or on a read failure the
			// declared type is used.
			return mcdResponseParameter != null ? mcdResponseParameter.getDataType() : getDataType();
		}
		catch (MCDException e)
		{
			return getDataType();
		}
	}

	public Asam3dDiagComPrimitive getAsam3dService()
	{
		return getParent(Asam3dDiagComPrimitive.class);
	}

	public MCDDbParameter getMCDDbParameter(String variant)
	{
		return getMCDDbObject(variant, MCDDbParameter.class);
	}

	public MCDDbParameter findMCDDbResponseParameter()
	{
		return findMCDDbParameter();
	}

	public Object getInformationValue() throws CommunicationException
	{
		// Only communication failures are thrown; other exceptions stored as the value are not
		// thrown here.
		if (observation != null && observation.getException() instanceof CommunicationException)
		{
			throw (CommunicationException) observation.getException();
		}
		return getValue();
	}

	public Object getDefaultValueObject()
	{
		return getDefaultValueAsType();
	}

	public String getDiagComIdPath()
	{
		Asam3dDiagComPrimitive service = getAsam3dService();
		// For service "ReadData" and parameter "Temp" this gives "ReadData/Temp"; without a
		// service only the parameter's identifier.
		return service == null ? getIdentifier() : service.getIdentifier() + "/" + getIdentifier();
	}

	public RowForTableMap getRowForTableMap()
	{
		return rowForTableMap;
	}

	public boolean hasConstrainsSet()
	{
		return false;
	}

	// ---- quantity observer --------------------------------------------------------------------------

	public Quantity getQuantityValue()
	{
		return quantityObservation == null ? null : quantityObservation.getQuantity();
	}

	public Quantity getQuantityValueAsType(QuantityType quantityType)
	{
		Quantity q = getQuantityValue();
		// Conversion to the preferred unit happens only when the quantity already has exactly this
		// type; a null or different type returns the quantity unchanged.
		return q == null || quantityType == null || q.getQuantityType() != quantityType ? q
				: q.getAsType(quantityType.getPreferredUnitType());
	}

	public QuantityType getQuantityType()
	{
		Quantity q = getQuantityValue();
		return q == null ? null : q.getQuantityType();
	}

	/** Runs the service in the background and tells the listener this parameter's observation. */
	public void observe(final ObserverAttributes attributes, final QuantityListener listener)
	{
		Asam3dDiagComPrimitive service = getAsam3dService();
		if (service == null)
		{
			// Without a service the failure is recorded and reported at once, on the calling
			// thread, with no background work.
			listener.observation(failed(attributes, new Asam3dApplicationException(getUrlString() + " has no service", null)));
			return;
		}
		service.executeAsync(attributes, new Asam3dExecuteAsyncListener()
		{
			public void notifyResult(ObserverAttributes a, MCDResult result)
			{
				// Delivers whatever quantity observation is current when the result arrives.
				listener.observation(currentObservation(a));
			}

			public void notifyException(ObserverAttributes a, Exception exception)
			{
				listener.observation(failed(a, exception));
			}
		});
	}

	/** Runs the service and answers this parameter's observation. */
	public QuantityObservation observeAndWait(ObserverAttributes attributes) throws Exception
	{
		Asam3dDiagComPrimitive service = getAsam3dService();
		if (service == null)
		{
			// Unlike observe, the missing service is thrown and no observation is changed.
			throw new Asam3dApplicationException(getUrlString() + " has no service", null);
		}
		try
		{
			service.executeSync(attributes);
		}
		catch (Exception e)
		{
			// The failure becomes the observation before it is rethrown, so property listeners see
			// it as well as the caller.
			failed(attributes, e);
			throw e;
		}
		return currentObservation(attributes);
	}

	/** The observation of the last response; an empty one where the response lacked the parameter. */
	private QuantityObservation currentObservation(ObserverAttributes attributes)
	{
		QuantityObservation o = quantityObservation;
		// An empty observation instead of null when the response lacked the parameter, so
		// listeners always receive an object.
		return o != null ? o : new QuantityObservation(null, attributes, 0);
	}

	/** Makes the exception the observation (told to the observers) and answers it. */
	private QuantityObservation failed(ObserverAttributes attributes, Exception exception)
	{
		// Sets the value observation of this parameter and its children; the quantity observation
		// below is set on this parameter only.
		propagateException(attributes, exception);
		QuantityObservation o = new QuantityObservation(attributes, exception);
		setObservation(o);
		return o;
	}

	/**
	 * Synchronized so checking the owner and replacing the trigger happen as one step.
	 */
	public synchronized Trigger requestTrigger(Class<?> triggerClass, ObserverAttributes attributes, Object owner)
			throws TriggerLockedException
	{
		// Only repeat and external trigger kinds are offered; any other class gets null.
		boolean repeating = RepeatTrigger.class.isAssignableFrom(triggerClass);
		if (!repeating && !ExternalTrigger.class.isAssignableFrom(triggerClass))
		{
			return null;
		}
		// A second owner is refused while one holds the trigger; the holder asking again gets its
		// own trigger back.
		if (trigger != null && triggerOwner != owner)
		{
			throw new TriggerLockedException(getUrlString() + ": trigger held by " + triggerOwner);
		}
		// A change of kind replaces the trigger; disarming the old one lets its thread stop at its
		// next check.
		if (trigger == null || trigger.repeating != repeating)
		{
			if (trigger != null)
			{
				trigger.armTrigger(false);
			}
			trigger = new ObservationTrigger(attributes, repeating);
			triggerOwner = owner;
		}
		return trigger;
	}

	public synchronized void relinquishTrigger(Object owner)
	{
		// Calls from anyone but the holder are ignored.
		if (trigger != null && triggerOwner == owner)
		{
			trigger.armTrigger(false);
			trigger = null;
			triggerOwner = null;
		}
	}

	/**
	 * Observes with its attributes: while armed, at its repeat interval (repeating), or once for
	 * each activation (external).
	 */
	private class ObservationTrigger implements RepeatTrigger, ExternalTrigger
	{
		private final ObserverAttributes attributes;
		private final boolean repeating;
		private volatile boolean armed;
		/**
		 * Milliseconds between repeated reads; volatile so a change takes effect on the next pause
		 * without locking.
		 */
		private volatile int interval = 1000;
		/**
		 * Guarded by this trigger's monitor; null while no repeat thread runs.
		 */
		private Thread thread;

		ObservationTrigger(ObserverAttributes attributes, boolean repeating)
		{
			this.attributes = attributes;
			this.repeating = repeating;
		}

		public synchronized void armTrigger(boolean arm)
		{
			armed = arm;
			// At most one repeat thread: arming again while it runs only sets the flag.
			if (arm && repeating && thread == null)
			{
				thread = new Thread(this::repeat, "Observe " + getIdentifier());
				thread.setDaemon(true);
				// A daemon thread, so a trigger left armed does not keep the JVM alive.
				thread.start();
			}
		}

		public void setRepeatInterval(int interval)
		{
			this.interval = interval;
		}

		public void activate()
		{
			if (armed)
			{
				// Activations while disarmed are ignored; the result is discarded here because
				// observers receive it through the property changes.
				observe(attributes, observation -> {
				});
			}
		}

		private void repeat()
		{
			while (true)
			{
				synchronized (this)
				{
					// Checking the flag and clearing the thread share the lock with armTrigger, so
					// arming either sees the running thread or starts a new one.
					if (!armed)
					{
						thread = null;
						return;
					}
				}
				// Read outside the lock so armTrigger is not blocked while the service runs.
				read();
				try
				{
					// The interval is read on every pass, so a new value applies from the next
					// pause.
					Thread.sleep(interval);
				}
				catch (InterruptedException e)
				{
					synchronized (this)
					{
						// An interrupt ends the loop even while armed; arming again starts a new
						// thread.
						thread = null;
					}
					return;
				}
			}
		}

		private void read()
		{
			try
			{
				observeAndWait(attributes);
			}
			catch (Exception e)
			{
				// Failures are only logged; the loop carries on with the next read.
				LOGGER.debug("Observing " + getIdentifier() + " failed", e);
			}
		}
	}
}
