/*
 * Models one variant-coding domain: it holds references to read, read-dump, write and write-dump
 * diagnostic services in its nucleus and reads, shows and writes the domain's coding string.
 * Observing reads the string through a new domain setter, matches it against the coding-string and
 * default-string folders, and stores it either here or on the base object. Stimulating writes
 * either the selected fragments or the whole selected string and then runs the coder, whose
 * `finishedCoding` runs in a `finally` block. The coder is created lazily: an SMR-E coder when a
 * `_VARCODE` configuration record exists for this identifier, otherwise the plain coder.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbConfigurationData;
import asam.d.MCDDbConfigurationDatas;
import asam.d.MCDDbConfigurationRecord;
import asam.d.MCDDbDataRecords;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbOptionItems;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDParameterizationException;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.exception.GxException;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.atom.ToolTipExtender;
import com.pelrelix.ds.gradex.atom.ToolTipExtension;
import com.pelrelix.ds.gradex.authoring.StimulatorAttributeProvider;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCDefaultStringFolder;
import com.pelrelix.ds.gradex.core.asam3d.strings.Asam3dVCStringFolder;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCFragmentSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCOfflineDomain;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVCSetter;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dVCFragment;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.interactor.stimulator.StimulatorListener;
import com.pelrelix.ds.gradex.service.configuration.Configurable;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.value.BasicObserverListener;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;
import com.pelrelix.ds.gradex.value.StringObservation;
import com.pelrelix.ds.gradex.value.StringObserverListener;
import com.pelrelix.ds.gradex.value.ValueObserverListener;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.ArrayUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * MCD Specific implementation of 
 * <code>ICAsam3dVarCodingDomain</code>.
 */
public class Asam3dDcxVarCodingDomain extends Asam3dMCDContainerAtom implements ICAsam3dVarCodingDomain,
        Asam3dVariantObject<MCDDbDiagComPrimitive>, StimulatorAttributeProvider, Configurable, ToolTipExtender {
    /**
     * Key passed to `Res.get` together with the `RES_*` indices to look up the labels of the
     * stimulation attributes.
     */
    private static final int CLSID = 5231;

    /**
     * The tag used when writing to XML.
     */
    public static final String XML_TAG = "ASAM3D-VAR-CODING-DOMAIN";

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dDcxVarCodingDomain.class);

    /**
     * Shared by all instances and filled once by the static initializer; `possibleAttibutes`
     * returns this same map rather than a copy.
     */
    private static Map<String, String> posibleStimulationAtributes = new HashMap<>();

    /**
     * Created lazily by `getAsam3dVCCoder` and kept until `releaseCoder`; transient, so it is
     * rebuilt after deserialization.
     */
    private transient Asam3dDcxVCCoder coder;

    /*
     * read coding string
     */
    private transient byte[] readCodingString;

    // Stimulation handling

    private transient Object stimulatingOption;

    /**
     * Stored with whitespace removed when it is a hex string; null means nothing is selected, so
     * `getStringValue` falls back to the read value.
     */
    private transient String selectedCodingString;

    /**
     * Last observation set through `changedObservation`; its previous value becomes the old value
     * of the property change.
     */
    private transient StringObservation observation;

    /**
     * Stimulation option key meaning write the selected fragments; `writeSelectedValues` also
     * writes fragments when no option is set at all.
     */
    public static final String WRITE_FRAGMENTS = "WF";

    /**
     * Stimulation option key meaning write the whole selected coding string; this is the only
     * option that `writeSelectedValues` tests for.
     */
    public static final String WRITE_DOMAIN = "WD";

    /**
     * Resource index of the fragment-writing label for `CLSID`; `RES_WRITE_DOMAIN` is the index of
     * the whole-domain label.
     */
    private static final int RES_WRITE_FRAGMENTS = 0;

    private static final int RES_WRITE_DOMAIN = 1;

    public static final String READ_SERVICE = "readService";

    public static final String READ_DUMP_SERVICE = "readDumpService";

    public static final String WRITE_SERVICE = "writeService";

    public static final String WRITE_DUMP_SERVICE = "writeDumpService";

    /**
     * Property name fired when the checksum flag for default strings changes.
     */
    public static final String PROPERTY_IGNORE_CHECKSUM_ON_DEFAULT_STRINGS = "ignoreChecksumOnDefaultStrings";

    /**
     * Message shared by the three warning branches in `readCoding`.
     */
    private static final String READING_CODING_STR_ERR = "Error while reading coding string";

    static {
        // Maps each option key to its localized label so stimulator UIs can offer both choices.
        posibleStimulationAtributes.put(WRITE_FRAGMENTS, Res.get(CLSID, RES_WRITE_FRAGMENTS));
        posibleStimulationAtributes.put(WRITE_DOMAIN, Res.get(CLSID, RES_WRITE_DOMAIN));
    }

    @Override
    public String getMyXmlTag() {
        return XML_TAG;
    }

    @Override
    public boolean isPresentInAuthorSelectedVariant() {
        // A template counts as present in every variant, so no link lookup is done for it.
        if (Base.isTemplate(this)) {
            return true;
        }

        // Without a link, or when `isPresent` rejects the selected authoring variant, the domain
        // is reported as absent.
        final IAsam3dLink asam3dLink = getIAsam3dLink();

        final String variant = asam3dLink == null ? null : asam3dLink.getSelectedAuthoringVariant();

        if (asam3dLink != null && isPresent(variant)) {
            return true;
        }

        return false;
    }

    @Override
    protected Nucleus createNucleus() {
        return new Asam3dDcxVarCodingDomainNucleus();
    }

    @Override
    public Asam3dDcxVarCodingDomainNucleus getNucleus() {
        return (Asam3dDcxVarCodingDomainNucleus) super.getNucleus();
    }

    @Override
    public String[] getRootChildIdentifiers() {
        // Appends the two folder identifiers after those of the superclass so that `loadRootChild`
        // can build them on demand.
        return ArrayUtils.concat(super.getRootChildIdentifiers(),
                new String[] { Asam3dVCStringFolder.getMyIdentifier(), Asam3dVCDefaultStringFolder.getMyIdentifier() });
    }

    @Override
    protected Object loadRootChild(final String identifier) {
        // `identifier` must not be null, because `String.compareTo(null)` throws
        // `NullPointerException`.
        if (Asam3dVCStringFolder.getMyIdentifier().compareTo(identifier) == 0) {
            // The coding-string folder is created from the tag registry and attached directly
            // under the requested identifier.
            Asam3dVCStringFolder codingStrings = (Asam3dVCStringFolder) Asam3dMCDContainerSupport
                    .getAsam3dObjectForTag("ASAM3D_CODING_STRINGS");
            Asam3dMCDContainerSupport.add(this, codingStrings, identifier);
            return (codingStrings);
        }
        else if (Asam3dVCDefaultStringFolder.getMyIdentifier().compareTo(identifier) == 0) {
            // Unlike the coding-string folder, the default folder is initialized with this domain
            // before it is attached.
            Asam3dVCDefaultStringFolder defaultStrings = (Asam3dVCDefaultStringFolder) Asam3dMCDContainerSupport
                    .getAsam3dObjectForTag("ASAM3D-DEFAULT-STRINGS-FOLDER");
            defaultStrings.initialize(this);
            Asam3dMCDContainerSupport.add(this, defaultStrings, identifier);
            return (defaultStrings);
        }
        // Identifiers other than the two folders are handled by the superclass.
        return (super.loadRootChild(identifier));
    }

    @SuppressWarnings("resource")
    @Override
    public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException {
        // Children are exposed only when the write service resolves and its primitive for the
        // variant has the `VARIANTCODINGWRITE` semantic; in every other case the result is null.
        Asam3dDataPrimitiveSupport writeService = asDataPrimitive(getWriteService());
        if (writeService != null) {
            MCDDbDiagComPrimitive primitive = writeService.getMCDDbDiagComPrimitive(variant);
            if (checkCodingSemantic(primitive)) {
                return primitive.getDbRequest().getDbRequestParameters();
            }

        }
        return null;
    }

    /**
     * This is the access function for the reading service.
     * 
     * @param service The reading service.
     */
    public void setReadService(Object service) {
        // The nucleus setter returns the previous reference, which becomes the old value of the
        // change event; the other service setters follow the same pattern.
        firePropertyChange(READ_SERVICE, getNucleus().setReadService(service), service);
    }

    /**
     * This is the access function for the reading service.
     * 
     * @return the reading service.
     */
    public Object getReadService() {
        return getNucleus().getReadService();
    }

    public Asam3dDataPrimitiveSupport getReadServiceAsDiagService() {
        return asDataPrimitive(getReadService());
    }

    /**
     * This is the access function for the reading dump service.
     * 
     * @param service The reading dump service.
     */
    public void setReadDumpService(Object service) {
        firePropertyChange(READ_DUMP_SERVICE, getNucleus().setReadDumpService(service), service);
    }

    /**
     * This is the access function for the reading dump service.
     * 
     * @return the reading dump service.
     */
    public Object getReadDumpService() {
        return getNucleus().getReadDumpService();
    }

    public Asam3dDataPrimitiveSupport getReadDumpServiceAsDiagService() {
        return asDataPrimitive(getReadDumpService());
    }

    /**
     * This is the access function for the writing service.
     * 
     * @param service The writing service.
     */
    public void setWriteService(Object service) {
        firePropertyChange(WRITE_SERVICE, getNucleus().setWriteService(service), service);
    }

    /**
     * This is the access function for the writing service.
     * 
     * @return the writing service.
     */
    public Object getWriteService() {
        return getNucleus().getWriteService();
    }

    public Asam3dDataPrimitiveSupport getWriteServiceAsDiagService() {
        return asDataPrimitive(getWriteService());
    }

    /**
     * This is the access function for the writing dump service.
     * 
     * @param service The writing dump service.
     */
    public void setWriteDumpService(Object service) {
        firePropertyChange(WRITE_DUMP_SERVICE, getNucleus().setWriteDumpService(service), service);
    }

    /**
     * This is the access function for the writing dump service.
     * 
     * @return the writing dump service.
     */
    public Object getWriteDumpService() {
        return getNucleus().getWriteDumpService();
    }

    public Asam3dDataPrimitiveSupport getWriteDumpServiceAsDiagService() {
        return asDataPrimitive(getWriteDumpService());
    }

    /**
     * Resolves a stored service reference to `Asam3dDataPrimitiveSupport` through `getRefObject`;
     * the callers in this class treat a null result as no service.
     */
    private Asam3dDataPrimitiveSupport asDataPrimitive(Object service) {
        return getRefObject(service, Asam3dDataPrimitiveSupport.class);
    }

    /**
     * This is the access function for ignoreChecksumOnDefaultStrings.
     * 
     * @return whether the checksum of read coding strings is ignored for default strings.
     */
    public Boolean isIgnoreChecksumOnDefaultStrings() {
        return getNucleus().isIgnoreChecksumOnDefaultStrings();
    }

    /**
     * This is the mutator function for ignoreChecksumOnDefaultStrings.
     * 
     * @param value whether the checksum of read coding strings is ignored for default strings.
     */
    public void setIgnoreChecksumOnDefaultStrings(Boolean value) {
        // Fires with the previous flag returned by the nucleus, so listeners see both the old and
        // the new value.
        Boolean old = getNucleus().setIgnoreChecksumOnDefaultStrings(value);
        firePropertyChange(PROPERTY_IGNORE_CHECKSUM_ON_DEFAULT_STRINGS, old, value);
    }

    public void resetInternal() {
        // empty
    }

    @Override
    public Asam3dObjectType getObjectType() {
        // Domains report themselves as `REQUEST` objects.
        return Asam3dObjectType.REQUEST;
    }

    @Override
    public IAsam3dLink getIAsam3dLink() {
        // The link comes from the nearest `Asam3dDcxVarCodingFolder` ancestor; without such a
        // parent the result is null, and `isPresentInAuthorSelectedVariant` then reports the
        // domain as absent.
        final Asam3dDcxVarCodingFolder parent = (Asam3dDcxVarCodingFolder) getParent(Asam3dDcxVarCodingFolder.class);

        return parent != null ? parent.getIAsam3dLink() : null;
    }

    /**
     * Methode to create a new coding string fragment setter.
     * 
     * @return Asam3dDcxVCFragmentSetter
     */
    public Asam3dDcxVCFragmentSetter getAsam3dVCFragmentSetter(String fragmentIdentifier) {
        // Each call returns a new setter bound to this domain.
        return new Asam3dDcxVCFragmentSetter(this);
    }

    public Asam3dDcxVCCoder getAsam3dVCCoder() {
        // On the first call it tries to build an SMR-E coder from the `_VARCODE` configuration
        // record; an `MCDException` is logged and handled like a missing record, so the plain
        // coder is used instead.
        if (coder == null) {
            try {
                MCDDbConfigurationRecord record = getMCDDbConfigurationVarcodeRecord();
                if (record != null) {
                    coder = new Asam3dDcxVCCoderSMRE(this, record);
                    // Returns early so the fallback assignment below does not replace the SMR-E
                    // coder.
                    return coder;
                }
            }
            catch (MCDException e) {
                LOGGER.error("XENTRY.ASAM3DGALCORE.0059", "Error while creating SMR-E Coder", e);
            }
            coder = new Asam3dDcxVCCoder(this);
        }
        return coder;
    }

    public void releaseCoder() {
        // The next `getAsam3dVCCoder` call builds a coder again and looks up the configuration
        // record afresh.
        coder = null;
    }

    /**
     * Methode to create a new coding string setter for the complete domain.
     * 
     * @return Asam3dDcxVCDomainSetter
     */
    @Override
    public Asam3dDcxVCDomainSetter getAsam3dVCDomainSetter() {
        // Returns a new setter on each call; `stimulate` and each `observe` variant take their
        // coder from the setter they create.
        return new Asam3dDcxVCDomainSetter(this);
    }

    @Override
    public ICAsam3dVCOfflineDomain getAsam3dVCOfflineDomain() {
        // This domain has no offline counterpart.
        return null;
    }

    /**
     * Methode to get the read coding string.
     * 
     * @return the read coding bytes
     */
    @Override
    public byte[] getReadValue() {
        // Returns whatever `storeReadCodingString` last kept, on this object for a server child
        // and otherwise on the base object.
        return getStoreReadCodingString();
    }

    /**
     * Methode to read the coding string through the given setter and store it as read value.
     */
    public void readDefaultStrings(ICAsam3dVCSetter asam3dVCSetter, ObserverAttributes attributes)
            throws DisabledTargetException, CommunicationException, ControlFlowException {
        // The setter must be an `Asam3dDcxVCDomainSetter`; any other implementation causes a
        // `ClassCastException` here.
        Asam3dDcxVCDomainSetter domainSetter = (Asam3dDcxVCDomainSetter) asam3dVCSetter;
        byte[] string = null;
        try {
            // Reads the string, then matches and stores it; an `MCDException` raised in this block
            // is translated into this object's exception types.
            string = domainSetter.getCodingString(this, attributes);
            setReadVarCodingString(string);
        }
        catch (MCDException mcdEx) {
            throw Asam3dSupport.translate(this, mcdEx);
        }

    }

    // StimulatorAttributeProvider API

    @Override
    public Map<String, String> possibleAttibutes() {
        return posibleStimulationAtributes;
    }

    @Override
    public void clearValue() {
        // Clearing goes through `setStringValue`, so the selected fragment values are cleared as
        // well.
        setStringValue(null);
    }

    @Override
    public void setValue(Object value) {
        // Option keys are checked first, so the string "WD" becomes the stimulation option instead
        // of a coding string; values that are neither strings nor byte arrays are ignored. For
        // example, `setValue("0A 0B")` selects "0A0B".
        if (possibleAttibutes().containsKey(value)) {
            stimulatingOption = value;
        }
        else if (value instanceof String) {
            setStringValue((String) value);
        }
        else if (value instanceof byte[]) {
            setByteArrayValue((byte[]) value);
        }
    }

    @Override
    public Object getValue() {
        return getStringValue();
    }

    /**
     * Gets the selected string. If no string was previously selected, returns the read value in the format of a hex
     * string.
     * 
     * @return The selected string.
     */
    @Override
    public String getStringValue() {
        // With no selection, the read bytes are shown as a hex dump, so a fresh observation
        // appears as the current value.
        String value = selectedCodingString;
        if (value == null) {
            value = ByteArrayPropertyDescriptor.getAsHexDumpString(getStoreReadCodingString());
        }
        // Whitespace is stripped here as well, so the spaces of a hex dump never reach callers;
        // "0A 1B" becomes "0A1B".
        return removeSpaces(value);
    }

    /**
     * Marks a string as the selected string.
     * 
     * @param value The selected string. If null, no string is selected.
     */
    public void setStringValue(String value) {
        String oldVal = selectedCodingString;
        // Every new selection, including null, clears the fragment parameters, so a whole-string
        // selection never coexists with selected fragment values.
        selectedCodingString = removeSpaces(value);
        clearSelectedFargmantValues();
        firePropertyChange("stringValue", oldVal, selectedCodingString);
    }

    /**
     * Marks a coding bytes as selected string
     * 
     * @param value The array of coding bytes that shall be set
     */
    public void setByteArrayValue(byte[] value) {
        // Bytes become a hex dump string, which `setStringValue` then strips of spaces.
        setStringValue(ByteArrayPropertyDescriptor.getAsHexDumpString(value));
    }

    /**
     * Get the coding as byte array
     * 
     * @return The array of coding bytes
     */
    public byte[] getByteArrayValue() {
        // Round-trips through `getStringValue`, so when nothing is selected it returns the bytes
        // of the stored read value.
        return ByteArrayPropertyDescriptor.getAsByteArray(getStringValue());

    }

    /**
     * Returns the enabled default strings folder.
     */
    public Asam3dVCDefaultStringFolder getAsam3dVCDefaultStringFolder() {
        // Only an enabled default-strings folder is returned.
        return (Asam3dVCDefaultStringFolder) getEnabledContentItem(Asam3dVCDefaultStringFolder.getMyIdentifier(), false);
    }

    /**
     * Stimulates the object.
     * 
     * @param attributes The attributes.
     * @param listener The result listener.
     */
    @Override
    public void stimulate(StimulatorAttributes attributes, StimulatorListener listener) {
        // Writes the selected values, runs the coder, then notifies the listener. Communication
        // and control-flow failures go to `listener.exception`, while other exceptions propagate
        // without a listener call. `finishedCoding` runs in every case.
        Asam3dDcxVCDomainSetter asam3dVCDomainSetter = getAsam3dVCDomainSetter();
        // The coder is taken from the setter, so the writes and the coding step use the same coder
        // instance.
        Asam3dDcxVCCoder asam3dVCCoder = asam3dVCDomainSetter.getAsam3dVCCoder();
        try {
            writeSelectedValues(asam3dVCDomainSetter, attributes);
            asam3dVCCoder.doCoding(attributes);
            listener.notifyResponse(attributes);
        }
        catch (CommunicationException | ControlFlowException exc) {
            listener.exception(exc);
        }
        finally {
            asam3dVCCoder.finishedCoding();
        }

    }

    /**
     * Takes the selected coding string as the read value after it has been written.
     */
    @Override
    public void valueWritten() {
        // Storing must come before `setStringValue(null)`, which clears `selectedCodingString`;
        // afterwards `getStringValue` shows the written string as the read value.
        storeReadCodingString(ByteArrayPropertyDescriptor.getAsByteArray(selectedCodingString));
        setStringValue(null);
    }

    /**
     * Issues the <code>observe</code> request.
     * 
     * @param attributes The attributes.
     * @param listener The result listener.
     */
    @Override
    public void observe(ObserverAttributes attributes, StringObserverListener listener) {
        // Passes the listener through the `ValueObserverListener` overload, so string observers
        // take the same read-and-store path.
        observe(attributes, (ValueObserverListener) listener);
    }

    /**
     * Issues the <code>observe</code> request.
     * 
     * @param attributes The attributes.
     * @param listener The result listener.
     */
    @Override
    public void observe(ObserverAttributes attributes, BasicObserverListener listener) {
        // Reads the coding string and then the fragments. `finishedCoding` runs in the inner
        // `finally` before the listener hears about success, and failures are logged and reported
        // through `observationException`.
        Asam3dDcxVCDomainSetter asam3dVCDomainSetter = getAsam3dVCDomainSetter();
        try {
            try {
                readCoding(asam3dVCDomainSetter, attributes);
            }
            finally {
                asam3dVCDomainSetter.getAsam3dVCCoder().finishedCoding();
            }
            // Reached only when `readCoding` did not throw.
            listener.observation(attributes);
        }
        catch (CommunicationException | ControlFlowException exc) {
            LOGGER.error("XENTRY.ASAM3DGALCORE.0035", exc.getMessage(), exc);
            listener.observationException(exc);
        }
    }

    /**
     * Issues the <code>observe</code> request.
     * 
     * @param attributes The attributes.
     * @param listener The result listener.
     */
    @Override
    public void observe(ObserverAttributes attributes, ValueObserverListener listener) {
        StringObservation stringObservation;
        // The read bytes are stored first and then wrapped as a hex dump observation. A failure
        // produces an observation that carries the exception, so the listener always receives an
        // observation.
        Asam3dDcxVCDomainSetter asam3dVCDomainSetter = getAsam3dVCDomainSetter();
        try {
            byte[] string = null;
            try {
                string = asam3dVCDomainSetter.getCodingString(this, attributes);
            }
            finally {
                asam3dVCDomainSetter.getAsam3dVCCoder().finishedCoding();
            }
            storeReadCodingString(string);
            stringObservation = new StringObservation(attributes, ByteArrayPropertyDescriptor.getAsHexDumpString(string));
        }
        catch (CommunicationException | DisabledTargetException | ControlFlowException exc) {
            LOGGER.error("XENTRY.ASAM3DGALCORE.0036", exc.getMessage(), exc);
            stringObservation = new StringObservation(attributes, exc);
        }

        // Records the observation, which also selects the observed value as the string value,
        // before the next line clears that selection again.
        setObservation(stringObservation);

        // Reset value for stimulator scope
        setStringValue(null);

        // By this point the observation is persisted and the selection is cleared, so
        // `getStringValue` falls back to the stored read value.
        listener.observation(stringObservation);
    }

    public void setObservation(StringObservation observation) {
        // Persists the observation in the session's `Configuration` service under
        // "stringObservation" before updating local state.
        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        c.setValue(this, "stringObservation", observation);
        // The current field is still the previous observation here and becomes the old value of
        // the change event.
        changedObservation(this.observation, observation);
    }

    /**
     * Stores the new observation, updates the string value and fires the change.
     */
    private void changedObservation(StringObservation oldOb, StringObservation newOb) {
        observation = newOb;
        // The observation's value becomes the selected string, which also clears the selected
        // fragment values.
        setStringObservationValue(observation);
        firePropertyChange("stringObservation", oldOb, observation);
    }

    /**
     * Updates the string value from the given string observation.
     */
    private void setStringObservationValue(StringObservation val) {
        // A null observation leaves `s` null and so clears the selection.
        String s = null;
        if (val != null) {
            s = val.getValue();
        }
        setStringValue(s);
    }

    private void readCoding(ICAsam3dVCSetter asam3dVCSetter, ObserverAttributes attributes)
            throws CommunicationException, ControlFlowException {
        // A disabled target is only logged and the fragments are still read. Communication and
        // control-flow failures are logged and rethrown, which skips the fragments. Any other
        // exception is wrapped in `Asam3dApplicationException`. The specific catches must stay
        // before `catch (Exception)`.
        try {
            readDefaultStrings(asam3dVCSetter, attributes);
        }
        catch (DisabledTargetException dis) {
            ApplicationLogger.getLogger(Asam3dDcxVarCodingDomain.class).warn("XENTRY.ASAM3DGALCORE.0006",
                    READING_CODING_STR_ERR, dis);
        }
        catch (CommunicationException | ControlFlowException comExc) {
            ApplicationLogger.getLogger(Asam3dDcxVarCodingDomain.class).warn("XENTRY.ASAM3DGALCORE.0032",
                    READING_CODING_STR_ERR, comExc);
            throw comExc;
        }
        catch (Exception e) {
            ApplicationLogger.getLogger(Asam3dDcxVarCodingDomain.class).warn("XENTRY.ASAM3DGALCORE.0033",
                    READING_CODING_STR_ERR, e);
            throw new Asam3dApplicationException(e);
        }
        // Reached only after the string read succeeded or the target was disabled.
        readCodingFragment(attributes);
    }

    /**
     * Reads all fragments
     */
    private void readCodingFragment(ObserverAttributes attributes) {
        // Each enabled fragment is read with its own setter; a `CommunicationException` is logged
        // per fragment and the loop continues with the next one.
        Collection<ICAsam3dVCFragment> fragments = getEnabledContents(ICAsam3dVCFragment.class);
        for (ICAsam3dVCFragment fragment : fragments) {
            ICAsam3dVCFragmentSetter asam3dVCFragmentSetter = fragment.getAsam3dVCFragmentSetter();
            try {
                fragment.readFragmentValue(asam3dVCFragmentSetter, attributes);
            }
            catch (CommunicationException e) {
                ApplicationLogger.getLogger(Asam3dDcxVarCodingDomain.class).warn("XENTRY.ASAM3DGALCORE.0007",
                        "Error while reading fragment value", e);
            }
        }
    }

    /**
     * Writes the selected fragments or selected string
     */
    private void writeSelectedValues(Asam3dDcxVCDomainSetter asam3dVCDomainSetter, StimulatorAttributes attributes)
            throws CommunicationException {
        // With no option or `WF`, only enabled fragments whose selected value is not null are
        // written. With `WD`, the whole selected string is written, or the read value when nothing
        // is selected.
        if (!WRITE_DOMAIN.equals(stimulatingOption)) {
            Collection<ICAsam3dVCFragment> fragments = getEnabledContents(ICAsam3dVCFragment.class);
            for (ICAsam3dVCFragment fragment : fragments) {
                ICAsam3dVCFragmentSetter fragmentSetter = fragment.getAsam3dVCFragmentSetter();
                if (fragment.getSelectedValue() != null) {
                    fragment.writeSelectedValue(fragmentSetter, attributes);
                }
            }
        }
        else {
            asam3dVCDomainSetter.setCodingString(this, getByteArrayValue(), attributes);
        }
    }

    /**
     * Sets the coding string read.
     * 
     * @param varCodingString The coding string read.
     */
    private void setReadVarCodingString(byte[] varCodingString) throws MCDException {

        // The hex dump is built only when debug logging is enabled.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Read Coding String: " + getIdentifier() + ": "
                    + ByteArrayPropertyDescriptor.getAsHexDumpString(varCodingString));
        }

        boolean matchFound = false;

        // Both folders drop their previous read values. The default folder receives the string
        // only when the coding-string folder found no match, and the string is stored either way.
        Asam3dVCStringFolder asam3dVCStringFolder = (Asam3dVCStringFolder) findChild(
                Asam3dVCStringFolder.getMyIdentifier());
        if (asam3dVCStringFolder != null) {
            asam3dVCStringFolder.clearVCStringReadValues();
            matchFound = asam3dVCStringFolder.setReadVarCodingString(this, varCodingString);
        }

        Asam3dVCDefaultStringFolder asam3dVCDefaultStringFolder = getAsam3dVCDefaultStringFolder();

        if (asam3dVCDefaultStringFolder != null) {
            asam3dVCDefaultStringFolder.clearVCStringReadValues();
            if (!matchFound) {
                asam3dVCDefaultStringFolder.setReadVarCodingString(this, varCodingString);
            }
        }
        storeReadCodingString(varCodingString);
    }

    protected void clearSelectedFargmantValues() {
        // Covers all parameter contents, not only enabled ones; each one must be an
        // `Asam3dParameterSupport`, otherwise the cast throws `ClassCastException`.
        Collection<Asam3dParameter> fragments = getContents(Asam3dParameter.class);
        for (Iterator<Asam3dParameter> i = fragments.iterator(); i.hasNext();) {
            Asam3dParameterSupport asam3dParameter = (Asam3dParameterSupport) i.next();
            asam3dParameter.clearValue();
        }
    }

    /**
     * Stores a read coding string locally for a server child, otherwise in the base object.
     * 
     * @param varCodingString The coding string read.
     */
    private void storeReadCodingString(byte[] varCodingString) {
        // A server child keeps its own copy; other instances forward to the base object, so they
        // share the base's read string.
        if (isServerChild()) {
            readCodingString = varCodingString;
        }
        else {
            ((Asam3dDcxVarCodingDomain) getBase()).storeReadCodingString(varCodingString);
        }
    }

    /**
     * Reads from the same place that `storeReadCodingString` writes to.
     */
    private byte[] getStoreReadCodingString() {
        if (isServerChild()) {
            return readCodingString;
        }
        else {
            return ((Asam3dDcxVarCodingDomain) getBase()).getStoreReadCodingString();
        }
    }

    /**
     * Removes all whitespace from a hex string; other strings are returned unchanged.
     * 
     * @param s the string with spaces
     * @return the same string without spaces
     */
    private String removeSpaces(String s) {
        // Strips only strings made entirely of hex digits and whitespace: "0A 1B\n" becomes
        // "0A1B", while "ab xy" stays unchanged because 'x' is not a hex digit. Null is returned
        // as null.
        if (s != null && Pattern.matches("^[0-9a-fA-F\\s]*$", s)) {
            return s.replaceAll("\\s", "");
        }
        return s;
    }

    //
    // ToolTipExtender API
    //
    @Override
    public ToolTipExtension[] getToolTipExtensions() {
        // Tooltip extensions come from the write service only; the result is null when that
        // service does not resolve.
        Asam3dDataPrimitiveSupport service = asDataPrimitive(getWriteService());
        return service == null ? null : service.getToolTipExtensions();
    }

    @Override
    public boolean hasVariantDifferences() {
        // Returns true when any of the four services that resolves reports variant differences;
        // services that do not resolve are skipped.
        Asam3dDataPrimitiveSupport[] services = { asDataPrimitive(getWriteService()),
                asDataPrimitive(getWriteDumpService()), asDataPrimitive(getReadService()),
                asDataPrimitive(getReadDumpService()) };
        for (Asam3dDataPrimitiveSupport service : services) {
            if (service != null && service.hasVariantDifferences()) {
                return true;
            }
        }
        return false;
    }

    public MCDDbDataRecords getMCDDataRecords() throws MCDException {
        // Null when no `_VARCODE` record exists; `getMCDDbOptionItems` below follows the same
        // pattern.
        MCDDbConfigurationRecord record = getMCDDbConfigurationVarcodeRecord();
        return record != null ? record.getDbDataRecords() : null;
    }

    public MCDDbOptionItems getMCDDbOptionItems() throws MCDException {
        MCDDbConfigurationRecord record = getMCDDbConfigurationVarcodeRecord();
        return record != null ? record.getDbOptionItems() : null;
    }

    protected MCDDbConfigurationRecord getMCDDbConfigurationVarcodeRecord() throws MCDException {
        // The domain needs an `Asam3dLink` ancestor; the database location of that link supplies
        // the configuration data.
        Asam3dLink link = getAncestor(Asam3dLink.class);
        MCDDbConfigurationDatas dbConfigurationDatas = link.getMCDDbLocation().getDbConfigurationDatas();
        long count = dbConfigurationDatas.getCount();
        // Scans the configuration data in index order and returns the record named after this
        // identifier from the first `_VARCODE` entry whose lookup succeeds. A parameterization
        // error is handled and the scan moves on to the next entry, and the result is null when no
        // entry yields a record.
        for (int i = 0; i < count; i++) {

            MCDDbConfigurationData dbConfigurationData = dbConfigurationDatas.getItemByIndex(i);
            if (dbConfigurationData.getShortName().endsWith("_VARCODE")) {
                try {
                    return dbConfigurationData.getDbConfigurationRecords().getItemByName(getIdentifier());
                }
                catch (MCDParameterizationException pe) {
                    ErrorHandler.handle(ApplicationLogger.getLogger(Asam3dDcxVarCodingDomain.class), pe);
                }
            }
        }
        return null;
    }

    @Override
    public MCDDbDiagComPrimitive getMCDDbObject(String variant) {
        // Applies the same write-service and `VARIANTCODINGWRITE` check as `getMCDNamedChildren`.
        Asam3dDataPrimitiveSupport ws = asDataPrimitive(getWriteService());
        if (ws != null) {
            MCDDbDiagComPrimitive mcdObject = ws.getMCDDbObject(variant);

            return checkCodingSemantic(mcdObject) ? mcdObject : null;
        }

        return null;
    }

    private boolean checkCodingSemantic(MCDDbDiagComPrimitive mcdObject) {
        try {
            // Only the exact semantic string counts; an `MCDException` while reading the semantic
            // makes the result false.
            if (mcdObject != null && "VARIANTCODINGWRITE".equals(mcdObject.getSemantic())) {
                return true;
            }
        }
        catch (MCDException e) {
            // semantic not available: not a coding write service
        }

        return false;
    }

    @Override
    public MCDDbDiagComPrimitive findMCDDbObject() {
        Asam3dDataPrimitiveSupport ws = asDataPrimitive(getWriteService());
        // Unlike `getMCDDbObject`, this lookup applies no semantic check.
        return ws != null ? ws.findMCDDbObject() : null;
    }

}
