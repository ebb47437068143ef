package com.beltefen.indiaes.iframe;

import com.ixtatia.diagnosisplatform.NetworkAPI;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.auth.login.LoginHandler;
import com.beltefen.indiaes.iframe.commmode.ConnectionMode;
import com.beltefen.indiaes.iframe.event.XentryEventListener;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.iframe.state.State;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;
import com.beltefen.indiaes.security.XentrySecurityHelper;
import com.beltefen.indiaes.security.XentrySecurityHelperFactory;
import com.beltefen.indiaes.service.interfaces.XentryService;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.consumer.XentryConsumer;
import com.beltefen.indiaes.service.interfaces.consumer.XentryConsumerException;
import com.beltefen.indiaes.service.interfaces.consumer.XentryConsumerSend;
import com.beltefen.indiaes.service.interfaces.globalsettings.ApplicationIdProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.EnvDataGroupingTypeProvider;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.globalsettings.StarModeSettingsService;
import com.beltefen.indiaes.service.interfaces.globalsettings.XentryLogoProvider;
import com.beltefen.indiaes.service.interfaces.login.LoginService;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.beltefen.indiaes.service.internal.ServiceInvocationHandler;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.xentry.XentryNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Manager class for the {@link IntegrationFrame}.
 */
public final class IntegrationFrameManager implements IntegrationFrame, XentryServiceManager {
    /**
     * Logger for this class.
     */
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(IntegrationFrameManager.class);

    /**
     * States of the initialization of the frame.
     */
    private static final int INIT_STATE_STOPPED = 0;
    /**
     * Init states are ordered, and callers compare them with < and <=, so new states must keep
     * their numeric order through the lifecycle.
     */
    private static final int INIT_STATE_INIT = 1;
    private static final int INIT_STATE_GSS = 2;
    private static final int INIT_STATE_SERVICES = 3;
    private static final int INIT_STATE_STARTED = 4;

    /**
     * Shared by every instance. It is written inside synchronized static methods, but isStopped()
     * reads it without a lock.
     */
    private static int initState = INIT_STATE_STOPPED;

    /**
     * Instace of this manager
     */
    private static IntegrationFrameManager self;

    /**
     * The name of the xml file which contains the service declarations. It will be used to configure the frame.
     */
    private static String servicesFilename = "XentryServices.xml";

    /**
     * A map which maps consumer id's with socketServerConsumer implementations.
     */
    private final Map<String, Class<? extends XentryConsumer>> socketServerConsumer = new HashMap<String, Class<? extends XentryConsumer>>();

    /**
     * Reference to the service manager.
     */
    private volatile XentryServiceManagerImpl serviceManager;

    /**
     * Business logic of the frame.
     */
    private final IntegrationFrame businessIFLogic;

    /**
     * Handler for login in listener.
     */
    private LoginHandler loginHandler;

    /**
     * Service which is necessary to register the information for a user according to him been logged in or out.
     */
    private UserInformationService userInfoService;

    /**
     * Forbid the instantiation of this manager. Register members of the socketServerConsumer map.
     */
    private IntegrationFrameManager() {
        // The state goes back to INIT as soon as a manager is built. This includes a rebuild after
        // prepareForExit set it to STOPPED.
        updateInitState(INIT_STATE_INIT);
        businessIFLogic = new IntegrationFrameImpl(this);
        socketServerConsumer.put("SEND", XentryConsumerSend.class);
    }

    /**
     * Forbid the instantiation of this manager. Register members of the socketServerConsumer map and use the given IntegrationFrame implementation.
     * 
     * @param businessLogic the frame logic to be used instead of the default implementation
     * 
     */
    private IntegrationFrameManager(final IntegrationFrame businessLogic) {
        updateInitState(INIT_STATE_INIT);
        businessIFLogic = businessLogic;
        socketServerConsumer.put("SEND", XentryConsumerSend.class);
    }

    /**
     * Creates a new instance of the {@link IntegrationFrameManager} and start up the services.
     * 
     * @param preStartUp executed after the Global Settings Service (GSS) but before any other service are initiated.
     * @param serviceRegistry the name of the services registry
     */
    public static synchronized void createInstance(final Runnable preStartUp, final String serviceRegistry) {
        // Starts up when there is no instance, or when a previous call only reached GSS (for
        // example through getSettingsService). Once STARTED, later calls do nothing, and the
        // preStartUp and registry passed to them are ignored.
        if (self == null || initState <= INIT_STATE_GSS) {
            setServicesFilename(serviceRegistry);
            // GSS is set up only once. If getSettingsService already did it, the registry file set
            // on the previous line is not reloaded.
            if (initState < INIT_STATE_GSS) {
                initGSS(null);
            }
            // need to initialize features after the GSS initialization and before starting services
            ((IntegrationFrameImpl) self.businessIFLogic).initFeatures();
            updateInitState(INIT_STATE_SERVICES);
            // Runs after the GSS and features are ready, but before startUp starts any other
            // service.
            preStartUp.run();
            self.startUp();
            updateInitState(INIT_STATE_STARTED);
        }
    }

    /**
     * Creates a new instance of the {@link IntegrationFrameManager} and start up the services, based on client's implementation of the {@link IntegrationFrame} , instead of the default implementation.
     * 
     * @param differentBusinessLogic different implementation of the {@link IntegrationFrame} , in case the default should be replaced
     * @param preStartUp executed after the Global Settings Service (GSS) but before any other service are initiated.
     * @param serviceRegistry the name of the services registry
     * @return the instance of the IFM which has been started
     */
    public static synchronized IntegrationFrameManager createInstance(final IntegrationFrame differentBusinessLogic, final Runnable preStartUp, final String serviceRegistry) {
        // Same flow as the other createInstance, except that initFeatures is not called. A custom
        // business logic may not be an IntegrationFrameImpl.
        if (self == null || initState <= INIT_STATE_GSS) {
            setServicesFilename(serviceRegistry);
            if (initState < INIT_STATE_GSS) {
                // The custom business logic is used only when this call creates the instance. An
                // existing instance keeps its logic.
                initGSS(differentBusinessLogic);
            }
            updateInitState(INIT_STATE_SERVICES);
            preStartUp.run();
            self.startUp();
            updateInitState(INIT_STATE_STARTED);
        }
        return self;
    }

    /**
     * Returns the instance of the IntegrationFrameManager. If it is not yet initialised, it will create an instance of the {@link IntegrationFrameManager} and start up the services.
     * 
     * @return Instance of the IntegrationFrameManager.
     */
    public static synchronized IntegrationFrameManager getInstance() {
        // Lazy start without a preStartUp hook. It uses whatever servicesFilename is currently
        // set.
        if (self == null || initState <= INIT_STATE_GSS) {
            if (initState < INIT_STATE_GSS) {
                initGSS(null);
            }
            // need to initialize features after the GSS initialization and before starting services
            ((IntegrationFrameImpl) self.businessIFLogic).initFeatures();
            updateInitState(INIT_STATE_SERVICES);
            self.startUp();
            updateInitState(INIT_STATE_STARTED);
        }
        return self;
    }

    /**
     * Returns the instance of the IntegrationFrameManager. If it is not yet initialised, it will create an instance of the {@link IntegrationFrameManager} and start up the services.
     *
     * If the IFM had been previously initialized with a different serviceRegistry, the services will be stopped and restarted using the given serviceRegistry.
     *
     * @return Instance of the IntegrationFrameManager.
     * @param serviceRegistry the name of the services registry
     */
    public static synchronized IntegrationFrameManager getInstance(final String serviceRegistry) {
        // A different registry shuts the running instance down, which sets self to null, so the
        // getInstance() below rebuilds from scratch.
        initRequiresServiceRegistryChange(serviceRegistry);
        return getInstance();
    }

    private static void initRequiresServiceRegistryChange(final String serviceRegistry) {
        // The registry is compared by name only. If serviceRegistry is null this line throws
        // NullPointerException, but only once an instance exists.
        if (self != null && !serviceRegistry.equals(servicesFilename)) {
            LOGGER.warn("XENTRY.IFMCORE.0075", "The IFM had been initialized previously with a different service registry: " + servicesFilename + " Restarting IFM with new registry: "
                    + serviceRegistry);
            self.shutdown();
        }
        setServicesFilename(serviceRegistry);
    }

    private static void initGSS(final IntegrationFrame businessLogic) {
        // A new manager is built only when there is none or it was stopped. Otherwise the existing
        // one re-reads the registry and restarts GSS.
        if (self == null || initState == INIT_STATE_STOPPED) {
            self = (businessLogic != null ? new IntegrationFrameManager(businessLogic) : new IntegrationFrameManager());
        }
        // start Global Setting Service
        self.initXentryServiceManager();
        self.initGlobalSystemSettings();
        // A network that is already installed is kept. XentryNetwork is only a default.
        if (NetworkAPI.getNetwork() == null) {
            NetworkAPI.setNetwork(new XentryNetwork());
        }
        updateInitState(INIT_STATE_GSS);
    }

    /**
     * Update the IFM initialization state.
     * 
     * @param newInitState the new IFM initialization state
     */
    private static void updateInitState(final int newInitState) {
        initState = newInitState;
    }

    public static synchronized GlobalSettingsService getSettingsService() throws ServiceNotFoundException {
        // Takes the process only as far as GSS. The full startUp happens later in getInstance or
        // createInstance.
        if (self == null || initState < INIT_STATE_GSS) {
            initGSS(null);
        }
        // self is assumed non-null after initGSS. A registry that failed to load leaves
        // serviceManager null, and then this line throws NullPointerException.
        return (GlobalSettingsService) self.getService("GlobalSettingsService");
    }

    /**
     * Never throws ServiceNotFoundException. The failure is logged and an empty Optional is
     * returned instead.
     */
    public static Optional<GlobalSettingsService> getSettingServiceOptional() {
        Optional<GlobalSettingsService> result = Optional.empty();
        try {
            result = Optional.of(getSettingsService());
        }
        catch (ServiceNotFoundException e) {
            LOGGER.error("XENTRY.IFMCORE.0169", "Error getting configuration service", e);
        }
        return result;
    }

    public static synchronized GlobalSettingsService getSettingsService(final String serviceRegistry) throws ServiceNotFoundException {
        initRequiresServiceRegistryChange(serviceRegistry);
        return getSettingsService();
    }

    private static void setServicesFilename(final String servicesFilename) {
        IntegrationFrameManager.servicesFilename = servicesFilename;
    }

    public static String getServicesFilename() {
        return servicesFilename;
    }

    /**
     * Synchronized on the class, the same lock the static factory methods hold.
     */
    private static final synchronized void setSelf(final IntegrationFrameManager self) {
        IntegrationFrameManager.self = self;
    }

    /**
     * Fires an event from a StringSource object and a specified event class.
     * 
     * @param eventName the name of the event
     * @param source the source class listening for this event
     */
    @Override
    public synchronized void fireEvent(final String eventName, final String source) {
        serviceManager.fireEvent(eventName, source);
    }

    /**
     * Fires an event with the specified source class and properties.
     * 
     * @param eventName the name of the event
     * @param source the source class listening for this event
     * @param props properties associated with the event
     */
    @Override
    public synchronized void fireEvent(final String eventName, final String source, final Properties props) {
        serviceManager.fireEvent(eventName, source, props);
    }

    /**
     * Fires an event with the specified source and binded data..
     * 
     * @param eventName the name of the event
     * @param source the source class listening for this event
     * @param data binded data
     */
    @Override
    public synchronized void fireEvent(final String eventName, final String source, final String data) {
        serviceManager.fireEvent(eventName, source, data);
    }

    /**
     * Retrigger for an event object.
     * 
     * @param e event data objects
     */
    @Override
    public synchronized void fireEvent(final XentryEvent e) {
        serviceManager.fireEvent(e);
    }

    /**
     * Returns an instance of the service to the calling service.
     * 
     * @param serviceName the name of the service as defined in the ServiceRegistry XentryServices.xml
     * @return instance of the requested service to the calling service
     * @throws ServiceNotFoundException if service could not be found
     */
    @Override
    public XentryService getService(final String serviceName) throws ServiceNotFoundException {
        return serviceManager.getService(serviceName);
    }

    /**
     * Retrieve a service and ensure it is of the correct type.
     * 
     * @param serviceName the name of the service as defined in the ServiceRegistry XentryServices.xml
     * @param type the expected type of the service
     * @return a service matching the given name, or null if either not registered or type mismatch
     */
    public <T extends XentryService> T getServiceSafe(final String serviceName, final Class<T> type) {
        try {
            final XentryService s = getService(serviceName);
            // Throws IllegalArgumentException if the service is not a java.lang.reflect.Proxy.
            // That exception is not caught here.
            final InvocationHandler handler = Proxy.getInvocationHandler(s);
            if (handler instanceof ServiceInvocationHandler) {
                final ServiceInvocationHandler sih = (ServiceInvocationHandler) handler;
                Object isntance;
                try {
                    isntance = sih.getService().getImplementorInstance();
                    // The type is checked against the implementor instance behind the proxy, but
                    // the proxy itself is what gets returned. So type should be the service
                    // interface the proxy implements, or the cast below fails.
                    if (type.isInstance(isntance)) {
                        return type.cast(s);
                    }
                }
                catch (final Throwable e) {
                }
            }
            LOGGER.error("XENTRY.IFMCORE.0123", "Service " + serviceName + " is not type " + type.getName());
            return null;
        }
        catch (final ServiceNotFoundException e) {
            LOGGER.warn("XENTRY.IFMCORE.0122", "Service is not registered", e);
            return null;
        }
    }

    /**
     * Returns the VehicleContext.
     * 
     * @return if an VehicleContext is available: the vehicle context object; else null.
     */
    @Override
    public VehicleContext getVehicleContext() {
        return businessIFLogic.getVehicleContext();
    }

    /**
     * Handles incoming socket requests notified from SocketServerService and SocketClientService.
     * 
     * @param type the type of the request
     * @param recipient recipient of the request. Only used when the type is not STOP.
     * @param data data recieved by the service
     * @return the result of the socket request handling
     * @throws XentryConsumerException for all {@link XentryConsumer} related errors
     */
    public String handleSocketServerRequest(final String type, final String recipient, final String data) throws XentryConsumerException {
        if (type == null) {
            throw new IllegalArgumentException("Wrong argument 'type'."); //$NON-NLS-1$
        }
        // Because of the else-if, STOP is only recognised when the recipient is non-null, even
        // though the recipient is then ignored.
        if (recipient == null) {
            throw new IllegalArgumentException("Wrong argument 'recipient'."); //$NON-NLS-1$
        }
        else if (type.trim().equalsIgnoreCase("STOP")) {
            // Stop all Services
            // Stop IFM
            logout();
            stopAllServices(true);
            prepareForExit(true);
            LOGGER.info("XENTRY.IFMCORE.0028", "Integration Frame Kernel has been stopped by SocketServerRequest!");
            return "STOPPING";
        }

        // if not exists a register for the type throw an exception
        final Class<? extends XentryConsumer> consumerType = socketServerConsumer.get(type.trim().toUpperCase());
        if (consumerType == null) {
            LOGGER.debug("No Consumer registered for type: " + type);
            throw new XentryConsumerException("", "Denied - type invalid!");
        }

        // list all consumer for the given class.
        final List<? extends XentryConsumer> consumers = listAll(consumerType);

        // try to find a consumer for the given data.
        LOGGER.debug("Trying to find consumer for type: " + type + " recipient: " + recipient + " with data: " + data);
        Iterator<? extends XentryConsumer> iter = consumers.iterator();
        XentryConsumer foundConsumer = null;
        // The first consumer that accepts the recipient wins. Consumers whose isConsumable throws
        // are skipped, and only logged at debug level.
        while (iter.hasNext() && foundConsumer == null) {
            final XentryConsumer consumer = iter.next();
            try {
                if (consumer.isConsumable(recipient)) {
                    foundConsumer = consumer;
                }
            }
            catch (final Exception e) {
                LOGGER.debug("Exception during finding consumer!", e);
            }
        }
        // if a consumer is found, return the relevant response.
        // if not throw an exception
        if (foundConsumer != null) {
            LOGGER.debug("Consumer found for recipient: " + recipient);
            return foundConsumer.consume(data);
        }
        LOGGER.debug("Consumer not found for recipient: " + recipient);
        throw new XentryConsumerException("", "Consumer not found!");
    }

    /**
     * Initializes the XentryServiceManager in order to configure the integrationframe.
     */
    private void initXentryServiceManager() {
        InputStream isServices = null;

        try {
            // The registry file is resolved relative to the configuration directory. If it is
            // missing, the error reports the file name as an unsupported mode.
            isServices = new FileInputStream(new File(Base.getConfigurationDir(), servicesFilename));
            LOGGER.debug("using service registry: " + servicesFilename + " from: " + Base.getConfigurationDir());
        }
        catch (final FileNotFoundException exp) {
            throw new UnsupportedOperationException("Mode not supported: " + servicesFilename);
        }
        try {
            // try to get cipher input stream to decrypt the file
            final XentrySecurityHelper securityHelper = XentrySecurityHelperFactory.getHelper();
            // The stream is replaced by the cipher stream. The finally block closes the
            // replacement, which is expected to close the file stream it wraps.
            isServices = securityHelper.getSmartCipherInputStream(isServices);

            serviceManager = new XentryServiceManagerImpl();
            serviceManager.initialize(isServices);
        }
        catch (final IOException exp) {
            final Throwable cause = exp.getCause() == null ? exp : exp.getCause();
            LOGGER.error("XENTRY.IFMCORE.0024", "Communication error during configuration of IntegrationFrameManager", cause);
        }
        catch (final SAXException exp) {
            final Throwable cause = exp.getCause() == null ? exp : exp.getCause();
            LOGGER.error("XENTRY.IFMCORE.0025", "Parsing error during configuration of IntegrationFrameManager", cause);
        }
        catch (final ParserConfigurationException exp) {
            final Throwable cause = exp.getCause() == null ? exp : exp.getCause();
            LOGGER.error("XENTRY.IFMCORE.0026", "Parser creation error", cause);
        }
        finally {
            try {
                if (isServices != null) {
                    isServices.close();
                }
            }
            catch (final IOException exp) {
                final Throwable cause = exp.getCause() == null ? exp : exp.getCause();
                LOGGER.error("XENTRY.IFMCORE.0027", "Error during closing serviceFile input stream", cause);
            }
        }
    }

    /**
     * Checks if a feature is permitted.
     * 
     * @param feature feature to check
     * @return true if the feature is permitted, otherwise false.
     */
    @Override
    public boolean isFeaturePermitted(final Feature feature) {
        return businessIFLogic.isFeaturePermitted(feature);
    }

    /**
     * Checks if a feature is permitted for a certain performance offer.
     * 
     * @param feature feature to check
     * @param poId performance offer id
     * @return true if the feature is permitted, otherwise false.
     */
    @Override
    public boolean isFeaturePermitted(final Feature feature, final String poId) {
        return businessIFLogic.isFeaturePermitted(feature, poId);
    }

    /**
     * Checks if the Integration Frame has been initialized and started
     * 
     * @return true if the Integration Frame Kernel is initialized
     */
    public static synchronized boolean isInitialized() {
        if (self != null) {
            return true;
        }
        return false;
    }

    /**
     * Answers if Consultant is online
     * 
     * @return true/false
     */
    @Override
    public boolean isOnline() {
        return businessIFLogic.isOnline();
    }

    /**
     * Answers if IntegrationFrame is stopped TRUE = Integration Frame is stopped FALSE = Integration Frame is not stopped, it may be initialised but stopped TRUE = Integration Frame is not initialised
     * anymore, stopped as well.
     * 
     * @return true/false
     */
    public boolean isStopped() {
        // Reads the shared static state, so this answers for the whole process, not for this
        // instance.
        if (initState == INIT_STATE_STOPPED) {
            return true;
        }
        return false;
    }

    /**
     * Returns all instances of services which provide an underlying service (service plus "Aggregator"). The returned list is never null and can be empty.
     * 
     * @return A list of all instances of services which provide an underlying service (service plus "Aggregator").
     */
    @Override
    public XentryService[] listAll() {
        return serviceManager.listAll();
    }

    /**
     * Returns all the given correct types of instances of the given services (interface sub type) the last parameter.
     * 
     * @param <T> the class of the objects in the list
     * @param c the sub type of XentryService interface
     * @return A list of all instances of services which provide the given the last parameter.
     */
    @Override
    public <T extends XentryService> List<T> listAll(final Class<T> c) {
        return serviceManager.listAll(c);
    }

    /**
     * Logout General logout mechanism, requests each service to log out from its associated driver. So if a service has a driver to only one specific ecu, removing all ECU specific data from it's
     * relevant data structures.
     */
    @Override
    public void logout() {
        final XentryService[] registeredServices = serviceManager.listAll();
        for (int i = 0; i < registeredServices.length; i++) {
            registeredServices[i].logout();
        }
    }

    /**
     * Prepares the IFM and services for exit.
     */
    public void prepareForExit() {
        prepareForExit(false);
    }

    /**
     * Prepares the IFM and services for exit.
     */
    public void prepareForExit(final boolean force) {
        // Login listeners are unregistered first so that no login events arrive while services are
        // exiting.
        AuthenticationManager.getInstance().unregister(loginHandler);
        if (userInfoService != null) {
            AuthenticationManager.getInstance().unregister(userInfoService.getLoginListener());
        }
        final XentryService[] registeredServices = serviceManager.listAll();
        for (int i = 0; i < registeredServices.length; i++) {
            try {
                LOGGER.debug("Call onExit for: " + registeredServices[i].getClass().getName());
                registeredServices[i].onExit();
            }
            catch (final RuntimeException exp) {
                // Without force, the first RuntimeException aborts the loop. The state then stays
                // as it is and self is not cleared.
                if (!force) {
                    throw exp;
                }
                LOGGER.error("XENTRY.IFMCORE.0031", "RuntimeException occured while calling onExit() on service " + registeredServices[i], exp);
            }
        }
        updateInitState(INIT_STATE_STOPPED);
        // Clearing self makes the next getInstance build a fresh manager.
        setSelf(null);
    }

    /**
     * Register a listener for an interested component/service.
     * 
     * @param eventName name of the event
     * @param listener listener method
     */
    @Override
    public void registerListener(final String eventName, final XentryEventListener listener) {
        serviceManager.registerListener(eventName, listener);
    }

    /**
     * Register a service.
     * 
     * @param serviceName the name of the service as defined in the ServiceRegistry XentryServices.xml
     * @param iface The XentryServiceinterface
     * @param implementor the xentry service implemenation class
     * @param attributes a List of key/value pairs for the for configuration of the service
     */
    @Override
    public void registerService(final String serviceName, final Class<? extends XentryService> iface, final Class<? extends XentryService> implementor, final Attributes attributes) {
        serviceManager.registerService(serviceName, iface, implementor, attributes);
    }

    /**
     * Register a service.
     * 
     * @param serviceName the name of the service as defined in the ServiceRegistry XentryServices.xml
     * @param iface The xentry service interface
     * @param nameOfSOAPService contains the value of the service name used in URL calls
     * @param serviceLocatorClass the xentry service locator class
     * @param url initial access URL for the web service
     * @param attributes a List of key/value pairs for the for configuration of the service
     * @throws NoSuchMethodException if a required method could not be found
     */
    @Override
    public void registerService(final String serviceName, final Class<? extends XentryService> iface, final String nameOfSOAPService, final Class<? extends XentryService> serviceLocatorClass,
            final URL url, final Attributes attributes) throws NoSuchMethodException {
        serviceManager.registerService(serviceName, iface, nameOfSOAPService, serviceLocatorClass, url, attributes);
    }

    /**
     * Resets the current Vehicle Context.
     * 
     * @return true if successfully reset the vehicle context, otherwise false.
     */
    @Override
    public boolean resetVehicleContext() {
        return businessIFLogic.resetVehicleContext();
    }

    /**
     * Sets the connection mode in order to distinguish between the current connection mode types.
     * 
     * @param mode the new connection mode.
     * @return true if the connection mode was successfully set, otherwise false.
     */
    @Override
    public boolean setConnectionMode(final ConnectionMode mode) {
        return businessIFLogic.setConnectionMode(mode);
    }

    /**
     * Sets the current client state in order to distinguish between the incoming http requests.
     * 
     * @param state the new client state.
     * @return true if the client state was successfully set, otherwise false.
     */
    @Override
    public boolean setState(final State state) {
        return businessIFLogic.setState(state);
    }

    /**
     * Sets the new Vehicle Context.
     * 
     * @param ctx the VehicleContext
     * @return true if successfully set the new vehicle context, otherwise false.
     */
    @Override
    public boolean setVehicleContext(final VehicleContext ctx) {
        return businessIFLogic.setVehicleContext(ctx);
    }

    /**
     * Shutdown the IFM.
     */
    public void shutdown() {
        // Order matters: logout, then stop, then onExit. force=true makes the shutdown keep going
        // past failing services.
        logout();
        stopAllServices(true);
        prepareForExit(true);
    }

    /**
     * Stops all registered services Services are requested to stop themselves. Options can be released etc, but data can't be saved even Interviews,SimulationServices,... etc
     * 
     * @return true if all services stopped successfully
     */
    public boolean stopAllServices() {
        return stopAllServices(false);
    }

    /**
     * Stops all registered services Services are requested to stop themselves. Options can be released etc, but data can't be saved even Interviews,SimulationServices,... etc
     * 
     * @return true if all services stopped successfully
     */
    public boolean stopAllServices(final boolean force) {
        boolean allStopped = true;
        final XentryService[] registeredServices = serviceManager.listAll();
        LOGGER.trace("Attempting to stop " + registeredServices.length + " services");
        for (int i = 0; i < registeredServices.length; i++) {
            try {
                registeredServices[i].stop();
            }
            catch (final XentryServiceException exp) {
                LOGGER.error("XENTRY.IFMCORE.0029", "Can't stop service " + registeredServices[i], exp);
                allStopped = false;
            }
            catch (final RuntimeException exp) {
                // A RuntimeException marks the result as failed before it is rethrown, so forced
                // callers still get false.
                allStopped = false;
                if (!force) {
                    throw exp;
                }
                LOGGER.error("XENTRY.IFMCORE.0030", "RuntimeException occured while calling stop() on service " + registeredServices[i], exp);
            }
        }
        LOGGER.trace("Finished stopping services");
        return allStopped;
    }

    /**
     * Removes a previously registered EventListener.
     * 
     * @param eventName name of the event
     * @param listener listener method to be removed.
     */
    @Override
    public void unregisterListener(final String eventName, final XentryEventListener listener) {
        serviceManager.unregisterListener(eventName, listener);
    }

    /**
     * Perform a stop (on all services) and a system exist.
     */
    private void performSystemExit() {
        stopAllServices(true);
        // Forced stop so that one failing service cannot block exit. No onExit or logout runs
        // before the JVM terminates.
        System.exit(-1);
    }

    /**
     * Start GlobalSettingsService (and perhaps later other global settings services).
     */
    private void initGlobalSystemSettings() {
        try {
            // Uses self rather than this. Both refer to the same object only because initGSS
            // assigns self before calling this method.
            final GlobalSettingsService globalSettings = (GlobalSettingsService) self.getService("GlobalSettingsService");
            globalSettings.start();
            // Init additional services that depend on starting GSS
            ApplicationIdProvider.initialize(globalSettings);
            XentryLogoProvider.initialize(globalSettings);
            EnvDataGroupingTypeProvider.initialize(globalSettings);
        }
        catch (final ServiceNotFoundException exp) {
            LOGGER.error("XENTRY.IFMCORE.0032", "Error while trying to get Xentry service", exp);
        }
        catch (final XentryServiceException exp) {
            // Mandatory service has not been initialized!
            LOGGER.error("XENTRY.IFMCORE.0033", "Error while trying to initialise IntegrationFrameManager", exp);
            // Only the message is kept in the RuntimeException, not the cause. The cause is
            // visible only in the log above.
            throw new RuntimeException(exp.getMessage());
        }
    }

    /**
     * Startup the services.
     */
    private void startUp() {
        try {
            final GlobalSettingsService globalSettings = (GlobalSettingsService) getService("GlobalSettingsService");

            initStarMode();

            final UserMessageNotificationService userNotification = (UserMessageNotificationService) getService("UserMessageNotificationService");
            userNotification.start();

            // The check must run before SocketServerService starts on the port. Otherwise this
            // instance would find its own server and stop itself.
            final MultipleAppInstantChecker checker = new MultipleAppInstantChecker(globalSettings);
            if (checker.checkForStop()) {
                LOGGER.info("XENTRY.IFMCORE.0034", "Terminating application !!! Additional application instance is already running.");
                performSystemExit();
            }

            final XentryService theSocketServerService = getService("SocketServerService");
            theSocketServerService.start();

            final LoginService loginService = (LoginService) getService("LoginService");
            // The HTTP login service has to be registered before the login handler that is built
            // on it.
            AuthenticationManager.getInstance().registerHttpService(loginService);
            loginHandler = LoginHandler.createLoginHandler(loginService, globalSettings);

            AuthenticationManager.getInstance().register(loginHandler);

            userInfoService = (UserInformationService) getService("UserInformationService");
            // A missing UserInformationService throws ServiceNotFoundException, which skips the
            // rest of startUp. This null check only covers a lookup that returns null.
            if (userInfoService != null) {
                AuthenticationManager.getInstance().register(userInfoService.getLoginListener());
            }

            // LogFileUploadService is optional. Its absence is logged and startup carries on.
            try {
                final XentryService logFileUploadservice = getService("LogFileUploadService");
                logFileUploadservice.initialize(null);
            }
            catch (final ServiceNotFoundException exp) {
                LOGGER.error("XENTRY.IFMCORE.0035", "Error while trying to get Xentry service LogFileUploadService");
            }
        }
        catch (final ServiceNotFoundException exp) {
            LOGGER.error("XENTRY.IFMCORE.0036", "Error while trying to get Xentry service", exp);
        }
        catch (final XentryServiceException exp) {
            // Mandatory service has not been initialized!
            LOGGER.error("XENTRY.IFMCORE.0037", "Error while trying to initialise IntegrationFrameManager", exp);
            throw new RuntimeException(exp.getMessage());
        }
    }

    private void initStarMode() throws ServiceNotFoundException, XentryServiceException {
        final StarModeSettingsService starModeSettings = (StarModeSettingsService) getService("StarModeSettingsService");
        starModeSettings.start();
    }

    /**
     * Returns the service manager.
     * 
     * @return the XentryServiceManagerImpl of the IntegrationFrameManager
     */
    public XentryServiceManagerImpl getServiceManager() {
        return serviceManager;
    }
}
