package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbProjectDescription;
import asam.d.MCDDbProjectDescriptions;
import asam.d.MCDException;
import asam.d.MCDInterface;
import asam.d.MCDInterfaces;
import asam.d.MCDProject;
import asam.d.MCDSystem;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.asam3d.Asam3dDcxServerSupport;
import com.pelrelix.ds.gradex.asam3d.Asam3dEcuRefusalException;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.configuration.EcuRefusalHandler;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.diagTree.Tree;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxServer;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.service.voltage.LoggingBatteryVoltageService;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.ArrayUtils;
import com.pelrelix.gradex.asam3d.provider.Asam3dRuntimeState;
import com.pelrelix.gradex.asam3d.provider.RuntimeLoaderDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DCX specific implementation for {@link Asam3dServer}.
 */
public class Asam3dDcxServer extends Asam3dServer implements ICAsam3dDcxServer {

    /**
     * These labels must match the case values in reset exactly, since the selection is made by
     * string comparison.
     */
    private static final String RESET_RESET_CHANNELS = "Reset channels";
    private static final String RESET_RESET_ALL_CHANNELS = "Reset all channels";
    /** Reset options of the base server extended by the channel options. */
    private static final String[] RESET_OPTIONS_DCX = ArrayUtils.concat(Asam3dServer.RESET_OPTIONS,
            new String[] { "Close all channels", RESET_RESET_CHANNELS, RESET_RESET_ALL_CHANNELS });

    // Prefix of the global system setting key holding the list(!) of vehicle
    // information names per project.
    private static final String VEHICLE_INFO_GSS_KEY_PREFIX = "system.asam.gal.vehicleinfo.";
    private static ApplicationLogger logger = ApplicationLogger.getLogger(Asam3dDcxServer.class);


    @Override
    public String[] getResetOptions() {
        return RESET_OPTIONS_DCX;
    }
    
    @Override
    public void reset(String option){
        // Unknown options fall through to the base server, so the base reset options keep working
        // alongside the added channel options.
        switch (option) {
        case "Close all channels":
            closeAllChannels();
            break;
        case RESET_RESET_CHANNELS:
            resetChannels(false);
            break;
        case RESET_RESET_ALL_CHANNELS:
            resetChannels(true);
            break;
        default:
            super.reset(option);
            break;
        }
    }

    /**
     * Skips the battery-monitor stop in resetRuntime below and calls the base reset directly.
     */
    public void resetRuntimeWithoutStatusDisplay(){
        super.resetRuntime();
    }

    @Override
    public void resetRuntime() {
        // Monitoring is stopped before the runtime is torn down; the service may be absent, in
        // which case only the base reset runs.
        LoggingBatteryVoltageService lbvs = (LoggingBatteryVoltageService) getSession().getService(LoggingBatteryVoltageService.SERVICE_SELECTOR);

        if (lbvs != null) {
            lbvs.stopMonitoring();

        }
        super.resetRuntime();
    }

    @Override
    public MCDProject getMCDProject() throws MCDException {
        MCDProject mcdProject = super.getMCDProject();

        LoggingBatteryVoltageService lbvs = (LoggingBatteryVoltageService) getSession().getService(LoggingBatteryVoltageService.SERVICE_SELECTOR);

        // Loading the MCDProject starts the background battery voltage
        // monitoring, unless it is already running.
        if ((lbvs != null) && !(lbvs.isMonitoring())) {
            lbvs.startMonitoring();
        }
        return mcdProject;

    }

    @Override
    public void reloadProject(ReloadProjectProgressListener eventListener) {
        // stop the battery voltage monitoring
        LoggingBatteryVoltageService lbvs = (LoggingBatteryVoltageService) getSession().getService(LoggingBatteryVoltageService.SERVICE_SELECTOR);

        // Monitoring is paused for the whole reload and restarted afterwards, even if it was not
        // running before the reload.
        if (lbvs != null) {
            lbvs.stopMonitoring();

        }

        // If the reload throws, monitoring is not restarted.
        super.reloadProject(eventListener);

        // restart the battery voltage monitoring
        if (lbvs != null) {
            lbvs.startMonitoring();
        }
    }
    
    protected void closeAllChannels(){
        RuntimeLoaderDelegate runtimeLoaderDelegate = getRuntimeLoaderDelegate();
        if (runtimeLoaderDelegate != null && runtimeLoaderDelegate.getMCDSystem() != null) {   
            //check if the problem is the marked active server is not same actually loaded on the System
            try {
                // If this server is not the one the runtime actually loaded, the close request is
                // handed to the active server registered under the delegate's URL, and this
                // instance closes nothing itself.
                verifyRuntimeServerInstance(runtimeLoaderDelegate);
            }
            catch (RuntimeException e) {
                try {
                    logger.warn("XENTRY.ASAM3DGALCORE.0001", e, e);
                    // The cast assumes the active server is also a DCX server; a different type
                    // fails with ClassCastException, and a missing target is rethrown as
                    // SystemRuntimeException.
                    Asam3dDcxServer activeServer = (Asam3dDcxServer) Base.getContent(getSession(), runtimeLoaderDelegate.getActiveServerUrl());
                    activeServer.closeAllChannels();
                    return;
                } catch (TargetNotFoundException e1) {
                    throw new SystemRuntimeException(e1);
                }
            }            
            logger.debug("Close all channels - closing links...");

            Set<IAsam3dLink> activeAsam3dLinks = runtimeLoaderDelegate.getActiveAsam3dLinks();
            // The live link set is copied first because closing a link can remove it from that set
            // while the loop is still running.
            List<IAsam3dLink> activeAsam3dLinksCopy= new ArrayList<IAsam3dLink>(activeAsam3dLinks);

            for (IAsam3dLink link: activeAsam3dLinksCopy){
                // Links marked stay-connected survive "Close all channels"; they are only reset,
                // and only when "Reset all channels" is chosen.
                if (!isLinkStayConnected(link)){
                    logger.debug("Close:" + Base.getDesignPath(link));
                    link.close();
                }
            }
 
        }
        logger.debug("Close all channels complete");
    }

    protected void resetChannels(boolean allChannels) {
        RuntimeLoaderDelegate runtimeLoaderDelegate = getRuntimeLoaderDelegate();
        if (runtimeLoaderDelegate != null && runtimeLoaderDelegate.getMCDSystem() != null) {
            logger.debug("Reset channels (" + allChannels + ") - reseting links..."); 
            Set<IAsam3dLink> activeAsam3dLinks = runtimeLoaderDelegate.getActiveAsam3dLinks();
            // This walks the live set without copying it, unlike closeAllChannels, so resetLink
            // must not add or remove links from that set.
            for (IAsam3dLink link: activeAsam3dLinks){
                // With allChannels false, stay-connected links are left alone, so "Reset channels"
                // touches only ordinary links and "Reset all channels" touches every active link.
                if (allChannels || !isLinkStayConnected(link)){
                    logger.debug("Reset:" + Base.getDesignPath(link));
                    link.resetLink();
                }
            }
        }
        logger.debug("Reset channels complete");
    }

    /**
     * Return true if the link should not be closed, but reset.
     */
    private static boolean isLinkStayConnected(IAsam3dLink link){
        if (link instanceof ICAsam3dDcxLink && ((ICAsam3dDcxLink)link).isStayConnected()){
            return true;
        }
        else{
            return false;
        }        
    }
    
    /**
     * Returns null when no interface is connected, or when the external provider supplies none.
     */
    public String getInterfaceConnectorType() throws Asam3dApplicationException {
        try {
            MCDSystem mcdSystem = getMCDSystem();
            MCDInterface mcdInterface = null;
            if(Asam3dExternalVCIProviderHelper.isExternalProviderEnabled()){
                mcdInterface = Asam3dExternalVCIProviderHelper.getMCDInterface(3, this); 
            }else{
                mcdInterface = getMCDInterfaceFromSystem(mcdSystem); 
            }
            
            if(mcdInterface == null){
                return null;
            }            
            
            // Only the first connected interface is used, and its current cable must be non-null.
            return mcdInterface.getCurrentDbInterfaceCable().getInterfaceConnectorType();
        } catch (MCDException e) {
            logger.warn("Failed to retrieve interface connector type.", e);
            throw Asam3dSupport.translate(this, e);
        }
    }
    
    public String getConnectedCableName() throws Asam3dApplicationException {
        try {
            MCDSystem mcdSystem = getMCDSystem();
            MCDInterface mcdInterface = null;
            if(Asam3dExternalVCIProviderHelper.isExternalProviderEnabled()){
                mcdInterface = Asam3dExternalVCIProviderHelper.getMCDInterface(2, this);
            }else{
                mcdInterface = getMCDInterfaceFromSystem(mcdSystem); 
            }
            
            if(mcdInterface == null){
                return null;
            }
            
            return mcdInterface.getCurrentDbInterfaceCable().getShortName();
        } catch (MCDException e) {
            logger.warn("Failed to retrieve interface short name.", e);
            throw Asam3dSupport.translate(this, e);
        }
    }
    
    private MCDInterface getMCDInterfaceFromSystem(MCDSystem mcdSystem) throws MCDException {
        if (mcdSystem != null) {
            MCDInterfaces mcdInterfaces = mcdSystem.getConnectedInterfaces();
            // With several connected interfaces, only the one at index 0 is consulted.
            if (mcdInterfaces.getCount() > 0) {
                return mcdInterfaces.getItemByIndex(0);
            }
        }
        return null;
    }

    @Override
    public void startup(final RuntimeLoaderDelegate runtimeLoaderDelegate, final Asam3dRuntimeState targetState) throws MCDException {
        // The double-server check runs before the base startup, so a failing check stops the
        // runtime from being started at all.
        if (Asam3dDcxServerSupport.shouldPerformDoubleServerCheck()) {
            Asam3dDcxServerSupport.doServerDoubleCheck(this);
        }

        super.startup(runtimeLoaderDelegate, targetState);

    }

    protected void processDbVehicleInformation(RuntimeLoaderDelegate runtimeLoaderDelegate, MCDSystem mCDSystem) throws MCDException {
        MCDDbProjectDescriptions dbProjectDescriptions;
        MCDDbProjectDescription mCDDbProjectDescription;
        String projectDescriptionShortName = null;
        String[] dbVehicleInformationNames;
        
        Map<String, String[]> vehicleInformationByProjectMap = new HashMap<String, String[]>();
        dbProjectDescriptions =  mCDSystem.getDbProjectDescriptions();
        
        long dbProjectDescriptionsSize =  dbProjectDescriptions.getCount();
        // A failure for one project is passed to the error handler and the loop goes on, so one
        // bad description does not drop the other projects.
        for(int i=0; i<dbProjectDescriptionsSize; i++){   
            projectDescriptionShortName = null;
            try {
                mCDDbProjectDescription = dbProjectDescriptions.getItemByIndex(i);
                projectDescriptionShortName = mCDDbProjectDescription.getShortName();
                logger.debug("Project Description Name : " +projectDescriptionShortName);
                
                // Check if vehicle infos configured for the project
                dbVehicleInformationNames = getConfiguredVehicleInfo(projectDescriptionShortName);
                if(logger.isDebugEnabled()) {
                    for (int j=0;j<dbVehicleInformationNames.length;j++){
                        logger.debug("Vehicle Information Name : " +dbVehicleInformationNames[j]);
                    }                    
                }
                // A project with no configured vehicle information gets the single name
                // "DefaultVIT", so no map entry is ever an empty array.
                vehicleInformationByProjectMap.put(projectDescriptionShortName, dbVehicleInformationNames.length > 0 ? dbVehicleInformationNames : new String[]{"DefaultVIT"});  
            } catch (Exception e) {
                ErrorHandler.handle(logger, e, projectDescriptionShortName+"; Exception getting project descriptions");
            }            
        }
        runtimeLoaderDelegate.setVehicleInformationByProjectMap(vehicleInformationByProjectMap);        
    }

    protected String[] getConfiguredVehicleInfo(String projectName){
        GlobalSettingsService gss = getGSS();
        if (gss != null) {
            String key = VEHICLE_INFO_GSS_KEY_PREFIX + projectName;
            // The setting holds a comma-separated list; for example "A,B" under the prefix plus
            // the project name gives two names.
            List<String> confValues = gss.getSystemSettingList(key, ",");
            return confValues.toArray(new String[confValues.size()]);
        }
        // An empty array is returned when the settings service is missing; the caller then maps
        // the project to the default.
        return new String[0];
    }
    
    protected GlobalSettingsService getGSS() {
        try {
            return IntegrationFrameManager.getSettingsService();
        } catch (ServiceNotFoundException e) {
            logger.error("XENTRY.ASAM3DGALCORE.0053", "Can not find GlobalSettingsService.", e);
            return null;
        }
    }
    
    /**
     * {@inheritDoc} extended here with support for the optional external VCI provider access.
     */
    @Override
    public double getBatteryVoltage() throws MCDException {
        if(Asam3dExternalVCIProviderHelper.isExternalProviderEnabled()){
            // With the external provider, the runtime is first brought to INTERFACE_PREPARED, then
            // interface index 0 is asked for the voltage; 0 is returned when there is no
            // interface.
            startup(getRuntimeLoaderDelegate(), Asam3dRuntimeState.INTERFACE_PREPARED);
            MCDInterface mcdInterface = Asam3dExternalVCIProviderHelper.getMCDInterface(0, this);
            if(mcdInterface!=null){
                return mcdInterface.getBatteryVoltage();
            }else{
                return 0d;
            }
        }else{
            return super.getBatteryVoltage();
        } 
    }
    


    public boolean retryFailedExecution(final Asam3dDiagComPrimitiveCore core, final  ObserverAttributes attributes,final Exception exception,final Asam3dExecuteAsyncListener listener) {
        if(exception instanceof  Asam3dEcuRefusalException) {
            Object data = ((Asam3dEcuRefusalException) exception).getExceptionData();
            if(data instanceof NegativeResponseData) {
                NegativeResponseData nrd = (NegativeResponseData) data;
                // The first enabled handler whose response code equals the negative response code
                // wins; a handler with a null code never matches.
                Collection<EcuRefusalHandler> handlers = getAsam3dConfigurationFolder().getEnabledContents(EcuRefusalHandler.class);
                for (EcuRefusalHandler h : handlers) {
                    Byte b = h.getResponseCode();
                    // The Byte is unboxed and compared by value to the response code.
                    if((b != null)&&( b == nrd.getNegativeResponseCode())) {
                        // The tactic and the retry run later on a work thread; returning true
                        // tells the caller the failure has been taken over and must not be
                        // reported again.
                        WorkUtilities.runLater(new Runnable() {
                            public void run() {
                                startTacticAndRetry(h, core, attributes, exception, listener);
                            }
                        });
                        return true ;
                    }
                }

            }
        }

        return false;
    }

    private void startTacticAndRetry(final EcuRefusalHandler handler,final Asam3dDiagComPrimitiveCore core,final ObserverAttributes attributes,final  Exception exception,final Asam3dExecuteAsyncListener listener) {

        Tree tree = handler.getDiagnosticTreeAsTree();
        if(tree!=null) {
            // Once the tactic completes, the original primitive is executed again with the same
            // listener; a tactic error is reported to the listener in place of the original
            // exception.
            tree.execute(attributes.getTacticContext(),new TacticListener() {
                public void tacticException(ExceptionEvent event) {
                    listener.notifyException(attributes , event.getException());
                }

                public void tacticComplete(TacticResult result) {
                    core.executeAsyncLocal(attributes, listener);
                }
            });
        }
        else {
            // A handler with no diagnostic tree cannot retry, so the original exception is passed
            // on.
            listener.notifyException(attributes , exception);
        }
    }
}
