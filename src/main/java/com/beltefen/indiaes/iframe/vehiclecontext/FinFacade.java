package com.beltefen.indiaes.iframe.vehiclecontext;

import com.ixtatia.xentry.service.vedoc.VeDocService;
import com.ixtatia.xentry.service.vedoc.VeDocServiceException;
import com.ixtatia.xentry.service.vedoc.VehicleData;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.Fin;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.FinDecoder;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.FinSettings;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.FinUtils;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.exception.FinAnalysisException;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.exception.FinDecodingExtensionException;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.gradex.core.ExtensionPointUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.InvalidRegistryObjectException;

/**
 * FIN manipulation methods.
 * 
 *
 */
public final class FinFacade {

    /** Logging instance. */
    private static final ApplicationLogger LOGGER = ApplicationLogger
        .getLogger(FinFacade.class);

    /** ID Attribute to resolve {@link IConfigurationElement}. */
    private static final String ID_ATTR = "class";

    /**
     * A private Constructor. A class with only static functions is not suppose to construct.
     */
    private FinFacade() {
        // do nothing
    }

    /**
     * Creates an <code>Fin</code> Object for the Fin using the development environment session.
     * 
     * @param userFin
     *            the Fin-user-value that the "creator" of the <code>Fin</code> is intended to
     *            create.
     * @return The created <code>Fin</code>.
     * @throws FinAnalysisException
     *             if userFin is not valid, if no configured decoder could decode the userFin, if
     *             the configured decoder could not be instantiated
     * @deprecated use <code>createFin(Session session, String userFin)</code>
     */
    @Deprecated
    public static Fin createFin(final String userFin)
        throws FinAnalysisException {
        // Delegates to the session overload, so the online lookup may run here as well.
        return FinFacade.createFin(Base.getDevelopmentEnvironment(), userFin);
    }

    /**
     * Creates an <code>Fin</code> Object for the Fin. Using the online Service if it is always
     * checked Online or it is an Vin.
     * 
     * @param session
     *            The session.
     * @param userFin
     *            the Fin-user-value that the "creator" of the <code>Fin</code> is intended to
     *            create.
     * @return The created <code>Fin</code>.
     * @throws FinAnalysisException
     *             if userFin is not valid, if no configured decoder could decode the userFin, if
     *             the configured decoder could not be instantiated
     */
    public static Fin createFin(final Session session, final String userFin)
        throws FinAnalysisException {
        // Validated before anything else so malformed input never reaches the online service or a
        // decoder.
        FinUtils.checkFormat(userFin);

        // Null means no online data, either because the lookup was not made or because it failed;
        // both cases fall back to offline decoding.
        VehicleData vehicleData = callOnlineService(session, userFin);

        if (vehicleData != null) {
            // The FIN returned by the service is checked as well, since it and not the user value
            // is what gets decoded.
            FinUtils.checkFormat(vehicleData.getFin());
            // The user value is kept as entered, while engine and transmission come from the
            // online data and replace whatever the decoder found.
            return updateFinContainer(decodeFin(userFin, vehicleData.getFin()), vehicleData);
        } else {
            // Offline the user value serves as both the displayed and the decodable FIN.
            return decodeFin(userFin, userFin);
        }
    }

    /**
     * Creates an updated Fin container.
     */
    public static Fin updateFinContainer(final Fin fin, final VehicleData vehicleData) {
        // A copy is made because the setters are only on FinContainerEx and the decoder's own Fin
        // object stays untouched.
        FinContainerEx finContainer = new FinContainerEx(fin);
        finContainer.setEngineModel(vehicleData.getEngineID());
        finContainer.setTransmissionModel(vehicleData.getTransmissionID());
        return finContainer;
    }

    /**
     * Creates an <code>Fin</code> from the user value and the decodable Fin without calling the
     * online service.
     * 
     * @param userFin
     *            the Fin-user-value.
     * @param decodableFin
     *            the Fin that shall be used for decoding/analysis.
     * @return The created <code>Fin</code>.
     * @throws FinAnalysisException
     *             if a Fin is not valid or could not be decoded
     */
    public static Fin createFin(final String userFin, final String decodableFin)
        throws FinAnalysisException {
        FinUtils.checkFormat(userFin);
        // Both values are checked, because the caller may pass a different decodable FIN, e.g. one
        // found by an earlier lookup.
        FinUtils.checkFormat(decodableFin);

        return decodeFin(userFin, decodableFin);
    }

    /**
     * Creates an <code>Fin</code> with a new instance of a {@link FinDecoder} whose configured
     * priority is the highest. The Fin will be passed to the chosen <code>FinDecoder</code>, which
     * will be asked to decode it.
     * 
     * @param userFin
     *            the Fin-user-value that the "creator" of the <code>Fin</code> is intended to
     *            create.
     * @param decodableFin
     *            the Fin that shall be used for decoding/analysis, it MAY be all VIN as well as
     *            FDOK.
     * @return The created <code>Fin</code>.
     * @throws FinAnalysisException
     *             if no configured decoder could decode the fin, if the configured decoder could
     *             not be instantiated
     */
    public static Fin decodeFin(final String userFin, final String decodableFin)
        throws FinAnalysisException {
        return decodeFinT(userFin, decodableFin, ID_ATTR);
    }

    /**
     * Creates an <code>Fin</code> with a new instance of a {@link FinDecoder} whose configured
     * priority is the highest. The Fin will be passed to the chosen <code>FinDecoder</code>, which
     * will be asked to decode it.
     * 
     * @param userFin
     *            the Fin-user-value that the "creator" of the <code>Fin</code> is intended to
     *            create.
     * @param decodableFin
     *            the Fin that shall be used for decoding/analysis, it MAY be all VIN as well as
     *            FDOK.
     * @param attribute
     *            the Attribute to use.
     * @return The created <code>Fin</code>.
     * @throws FinAnalysisException
     *             if no configured decoder could decode the fin, if the configured decoder could
     *             not be instantiated
     */
    private static Fin
        decodeFinT(final String userFin, final String decodableFin, final String attribute)
            throws FinAnalysisException {

        Object finDecoder;
        try {
            IConfigurationElement[] elements =
                ExtensionPointUtils.getConfigurationElementsWithPriority(
                        "com.ixtatia.xentry.ifm.services.fin",
                        null, attribute,
                        "priority");
            // Only the decoder with the highest priority is tried; when it fails there is no
            // attempt with the next one.
            IConfigurationElement e = ExtensionPointUtils.findHighestPriority(elements);
            // A new decoder instance is created on every call, so decoders keep no state between
            // FINs.
            finDecoder = e.createExecutableExtension(attribute);
            if (finDecoder instanceof FinDecoder) {
                return ((FinDecoder) finDecoder).decode(userFin, decodableFin);
            } else {
                // Raised when the configured class exists but does not implement FinDecoder.
                throw new FinDecodingExtensionException("XENTRY.IFMCORE.02X",
                        "Could not find FinDecoder.");
            }
        } catch (CoreException | InvalidRegistryObjectException | NumberFormatException e) {
            throw new FinDecodingExtensionException(e, 
                            "XENTRY.IFMCORE.01X",
                            "Could not resolve extension.");
        }
    }

    /**
     * Call the online service for this Fin.
     * 
     * @param finUser
     * 
     * @return the vehicle data.
     */
    private static VehicleData callOnlineService(final Session session, final String finUser) {
        final boolean online = IntegrationFrameManager.getInstance().isOnline();
        final boolean forceCheck = FinSettings.getInstance().getAlwaysCheckVinFinOnline();

        // The service is only asked when online and the value is a valid complete FIN; beyond that
        // either the setting forces the check or the value is a VIN. In all other cases offline
        // decoding is used.
        if (online && FinUtils.isValidCompleteFin(finUser) && (forceCheck || FinUtils.isVin(finUser))) {
            try {
                // A service failure is logged but not rethrown, so FIN creation goes on offline
                // instead of failing.
                return callVehicleDocumentService(session, finUser);
            } catch (VeDocServiceException e) {
                // log exception
                // NO exception thrown, fallback to offline...
                LOGGER
                    .error("XENTRY.IFMCORE.0072", 
                            "VehicleDocument service exception: " + e.getMessage(), e);
                return null;
            }
        } else {
            // not error.
            return null;
        }
    }

    /**
     * Call the VE.doc service for this Fin. Only called online.
     * 
     * @param finUser
     *            the original input
     * 
     * @return the vehicle data.
     * @throws VeDocServiceException
     */
    private static VehicleData callVehicleDocumentService(final Session session, final String finUser)
        throws VeDocServiceException {
        VeDocService vedoc = session.getService(VeDocService.class);
        // Blocks until the service answers, so the caller waits on the network.
        return vedoc.requestVehicleDataAndWait(finUser);
    }
}
