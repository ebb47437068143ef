/*
 * Connects a fragment provider to the Boolean observer model and adds a blocking read.
 * makeObservation reads the fragment, wraps the value or the translated failure in a
 * BooleanObservation and copies it into the bound BooleanVariable. observe delivers that result to
 * a listener on the caller's thread. observeAndWait runs observe on a helper thread whose listener
 * stores the result and wakes the waiting caller, then returns the value or rethrows the
 * observation's exception.
 */
package com.pelrelix.ds.gradex.core.asam3d.fragment;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.fragment.ICFragmentObserverModel;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICFragmentProvider;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.BooleanListener;
import com.pelrelix.ds.gradex.value.BooleanObservation;
import com.pelrelix.ds.gradex.value.BooleanObserverModel;
import com.pelrelix.ds.gradex.value.BooleanVariable;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Bridge allowing a Boolean GRadEx model to read ODXTree BooleanObject value fragments
 */
public class BooleanFragmentReader
implements ICFragmentObserverModel, BooleanObserverModel
{
	private final ICFragmentProvider provider;
	private final BooleanVariable variable;

	public BooleanFragmentReader(ICFragmentProvider provider, BooleanVariable variable)
	{
		this.provider = provider;
		this.variable = variable;
	}

	/**
	 * Read errors are caught in makeObservation, so here they come back as the exception carried
	 * by the observation, rethrown by getObservation.
	 */
	public Boolean observeAndWait(ObserverAttributes attributes) throws Exception
	{
		BooleanObservation ob = observe(this, attributes);
		return ob.getValue();
	}

	@Override
	public void observe(ObserverAttributes attributes, BooleanListener listener)
	{
		listener.observation((BooleanObservation) makeObservation(attributes));
	}

	private static BooleanObservation observe(BooleanObserverModel observer, ObserverAttributes attributes) throws Exception
	{
		// The thread is started before the caller waits. getObservation loops until a response
		// exists, so either side may take the monitor first.
		BlockingObserve blockingObserve = new BlockingObserve(attributes, observer);
		blockingObserve.start();
		return blockingObserve.getObservation();
	}

	private static class BlockingObserve extends Thread	implements BooleanListener
	{
		private final BooleanObserverModel observer;
		private final ObserverAttributes attributes;
		/**
		 * Set once, by observation or by the failure path in run; null means no result yet.
		 */
		private transient BooleanObservation response;

		public BlockingObserve(ObserverAttributes attributes, BooleanObserverModel observer)
		{
			super("Blocking quantity observer:" + observer);
			this.attributes = attributes;
			this.observer = observer;
		}

		public synchronized BooleanObservation getObservation() throws Exception
		{
			myWait();
			// Response is still null only when the wait was interrupted, which is reported as
			// InterruptedException.
			if (response == null)
				throw new InterruptedException();
			// An error observation becomes a thrown exception for the blocking caller.
			Exception exception = response.getException();
			if (exception != null)
				throw exception;
			return response;
		}

		@Override
		public synchronized void observation(BooleanObservation observationResponse)
		{
			// notifyAll wakes a caller blocked in getObservation.
			response = observationResponse;
			notifyAll();
		}

		@Override
		public synchronized void run()
		{
			try
			{
				// With this class's observe, the callback runs on this thread before myWait, which
				// then returns at once; myWait also covers observers that answer later.
				observer.observe(attributes, this);
				myWait();
			}
			catch (Exception e)
			{
				// An exception from the observer is stored as an error observation, which
				// getObservation rethrows.
				response = new BooleanObservation(e);
			}
		}
		
		private void myWait()
		{
			try
			{
				while (response==null) wait();
			}
			catch (InterruptedException e)
			{
				ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0011", e, e);
				// The interrupt flag is restored after logging so code further up can still see
				// it.
				Thread.currentThread().interrupt();
			}
		}
	}


	public Object makeObservation(ObserverAttributes attributes)
	{
		BooleanObservation ob = null;
		try
		{
			// A non-Boolean result throws ClassCastException, which the catch below handles like
			// any read failure.
			Boolean value = (Boolean) provider.readFragmentValue(attributes);
			ob = new BooleanObservation(attributes, value);
		}
		catch (Exception e)
		{
			ob = new BooleanObservation(attributes, Asam3dSupport.translate((Asam3dObject) provider, e));
		}
		// The variable is set even when the read failed, with the error observation's value.
		variable.setBooleanValue(ob.getValue());
		return ob;
	}
}
