/*
 * Extends the start-communication service so that each completed run, synchronous or asynchronous,
 * writes an info log entry carrying the session, and so that an optional protocol-parameter
 * service can run before the start. Both executeAsync overloads wrap the caller's listener in a
 * delegate that logs first and then forwards the result or exception unchanged; executeSync logs
 * after the superclass call returns. The protocol-parameter service reference lives in the
 * nucleus, and its setter fires a property change with the old and new values.
 */
package com.pelrelix.ds.gradex.asam3d.gal;

import asam.d.MCDResult;

import com.belralix.xentry.logids.Asam3dGalCoreLogIDs;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dProtocolParamSetService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dStartCommunicationService;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.StartCommunicationLogData;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.util.ApplicationLogger;

public class Asam3dStartCommunicationServiceInDia extends Asam3dStartCommunicationService {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dStartCommunicationServiceInDia.class);
	
	public static final String PROPERTY_PROTOCOL_PARAMETERS_SERVICE = "protocolParametersService";

	/**
	 * getNucleus casts the inherited nucleus to this type, so the nucleus created here must stay
	 * an Asam3dStartCommunicationServiceInDiaNucleus.
	 */
	protected Nucleus createNucleus() {
		return new Asam3dStartCommunicationServiceInDiaNucleus();
	}
	
	@Override
	public Asam3dStartCommunicationServiceInDiaNucleus getNucleus(){
		return (Asam3dStartCommunicationServiceInDiaNucleus)super.getNucleus();
	}

	/**
	 * Accepts the interface listener type; the caller's listener is reached only through the
	 * delegate, so the log entry is written before the caller sees the outcome.
	 */
	public void executeAsync(final ObserverAttributes attributes, final ICAsam3dExecuteAsyncListener listener) {
		Asam3dExecuteAsyncListener listenerDelegate = new Asam3dExecuteAsyncListener() {
			
			@Override
			public void notifyException(ObserverAttributes delegateAttributes, Exception delegateValue) {
				// Logging runs before forwarding, so the entry is written even if the caller's
				// listener then throws.
				doAquaLogging();
				listener.notifyException(delegateAttributes, delegateValue);
			}
			
			@Override
			public void notifyResult(ObserverAttributes delegateAttributes, MCDResult delegateValue) {
				doAquaLogging();
				listener.notifyResult(delegateAttributes, delegateValue);	
			}
		};
		// hier wird auf den Gradex-den Convenience-Code getrunnert. 
		super.executeAsync(attributes, listenerDelegate);
	}
	
	// Variant for callers passing the core listener type; also logs after completion.
	@Override
	public void executeAsync(ObserverAttributes attributes, final Asam3dExecuteAsyncListener listener) {
		Asam3dExecuteAsyncListener listenerDelegate = new Asam3dExecuteAsyncListener() {
			
			@Override
			public void notifyException(ObserverAttributes delegateAttributes, Exception delegateValue) {
				doAquaLogging();
				listener.notifyException(delegateAttributes, delegateValue);
			}
			
			@Override
			public void notifyResult(ObserverAttributes delegateAttributes, MCDResult delegateValue) {
				doAquaLogging();
				listener.notifyResult(delegateAttributes, delegateValue);	
			}
		};
		super.executeAsync(attributes, listenerDelegate);
	}
	
	@Override
	public MCDResult executeSync (ObserverAttributes attributes) throws DisabledTargetException, Asam3dApplicationException, ControlFlowException {
	    // If the superclass throws, no log entry is written, because logging follows only a normal
	    // return.
	    MCDResult res = super.executeSync(attributes);
	    doAquaLogging();
	    return res;
	}

	private void doAquaLogging() {
		// The log data is built only when logging is enabled, so a disabled setup does no
		// allocation here.
		if (LogMessageSupport.isLoggingEnabled()) {
			StartCommunicationLogData logData = new StartCommunicationLogData(this);
			logData.setSession(getSession());
			LOGGER.info(Asam3dGalCoreLogIDs.ASAM3DGALCORE0028, logData);
		}
	}


	
	/**
	 * Returns the raw stored reference, which may be null; the AsService variant converts it to
	 * the service type.
	 */
	public Object getProtocolParametersService() {
		return getNucleus().getProtocolParametersService();
	}

	public Asam3dProtocolParamSetService getProtocolParametersServiceAsService() {
		// getRefObject resolves the stored object to Asam3dProtocolParamSetService;
		// doActionBeforeStart treats a null return as having no service.
		return getRefObject(getProtocolParametersService(), Asam3dProtocolParamSetService.class);
	}

	public void setProtocolParametersService(Object service) {
		// The nucleus hands back the previous reference, so listeners get both old and new values
		// under the protocolParametersService property name.
		Object oldValue = getNucleus().setProtocolParametersService(service);
		firePropertyChange(PROPERTY_PROTOCOL_PARAMETERS_SERVICE, oldValue, service);
	}
	
	/**
	 * This method can be overriden to execute a specific action before the start communication service is executed.
	 * The attributes are the observer attributes for the start communication service.
	 * The listener will be notified by the method and must be invoked at the end of the action to inform the start communication service to continue 
	 * or to terminate with an error. 
	 */
	protected void doActionBeforeStart(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener) {
		Asam3dProtocolParamSetService service = getProtocolParametersServiceAsService();
		if (service != null) {
			service.executeAsync(attributes, listener);
		}
		else {
			// With no service, the listener is told at once of a null result, so the start
			// proceeds without waiting on anything.
			listener.notifyResult(attributes, null);
		}
	}

}
