package com.pelrelix.ds.gradex.core.asam3d.strings;

import asam.d.MCDDbDataRecord;
import asam.d.MCDDbDataRecords;
import asam.d.MCDException;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCString;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A container for <code>Asam3dVCDefaultString</code>s.<p>
 */
public class Asam3dVCDefaultStringFolder extends Asam3dVCStringFolderSupport {

    /**
     * XML tag.
     */
    public static final String XML_TAG =
            "ASAM3D-DEFAULT-STRINGS-FOLDER";

    /**
     * Maps data record identifiers returned by #getRecordIdentifier to indices
     * in the MCD default string record collection.
     */
    private Map<String, Long> identifierMap;

    /**
     * {@inheritDoc}
     */
    public String getMyXmlTag() {
        return XML_TAG;
    }

    /**
     * Returns the identifier of this container.
     *
     * The identifier is used in the XML persistency. It's constant,
     * unique per GrNucleus subclass that is exclusively used by this class.
     * It's not randomly generated.
     *
     * @return The name of this container.
     */
    public static String getMyIdentifier() {
        return "Default-strings";
    }

    /**
     * Restores the state as it was just after construction.
     */
    @Override
    public void resetInternal() {
        super.resetInternal();
        // Dropping the map forces the next lookup to rebuild it from the domain, so changed
        // records are picked up.
        identifierMap = null;
    }

    /**
     * A byte array has been read from the device.<p>
     * 
     * To the default strings this means: Find the most recent version of
     * the <code>receivedVarCodingString</code> and set its read value to
     * <code>true</code>.<p>
     * 
     * Example:<p>
     * We received a VC string which is listed two times in the domain,
     * one time with version 1234567_001 and once with version 1234567_002.<br/>
     * Now this function is called and marks the second child as read value.
     * 
     * @param domain the currently selected VC domain.
     * @param varCodingString the string received from the ECU.
     * @return <code>true</code> if a read value could be determined.
     * @throws MCDException 
     */
    @Override
    public boolean setReadVarCodingString(
            Asam3dDcxVarCodingDomain domain, byte[] varCodingString) throws MCDException {
        // store the input
        setReadVarCodingString(varCodingString);
        // Read once before the loop so every record is compared with the same checksum rule.
        boolean ignoreChecksum = Boolean.TRUE.equals(domain.isIgnoreChecksumOnDefaultStrings());
        String foundId = null;
        // Starts below every parseable version; the first match is taken whatever its version,
        // so records whose key has no numeric version can still be chosen.
        long foundVersion = -1;
        MCDDbDataRecords records = domain.getMCDDataRecords();
        // A missing record collection counts as empty, and no match is reported.
        long count = (records != null) ? records.getCount() : 0;
        for (long l = 0; l < count; ++l) {
            MCDDbDataRecord record = records.getItemByIndex(l);
            if (compareDefaultStrings(varCodingString, record.getBinaryData(), ignoreChecksum)) {
                long pVersion = getRecordPartVersion(record);
                // Strictly greater: when several matches share a version the first in record order
                // wins.
                if (foundId == null || pVersion > foundVersion) {
                    foundId = getRecordIdentifier(record);
                    foundVersion = pVersion;
                }
            }
        }
        boolean matchFound = false;
        if (foundId != null) {
            // Looked up by identifier, so the child may be loaded on demand here.
            GrAtom child = findChild(foundId);
            // A match whose child cannot be resolved to a default string is reported as no match.
            if (child instanceof Asam3dVCDefaultString) {
                ((Asam3dVCDefaultString) child).setReadValue(Boolean.TRUE);
                matchFound = true;
            }
        }
        return matchFound;
    }

    /**
     * Clears all read values of the VC values.<p>
     * 
     * {@inheritDoc}
     */
    @Override
    public void clearVCStringReadValues() throws MCDException {
        // Clear the read value of all leaves.
        Collection<Object> vCStringValues =
                getLoadedChildren();
        // Only loaded children are cleared; unloaded ones carry no read value yet.
        for (Iterator<Object> i = vCStringValues.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ICAsam3dVCString) {
                ((ICAsam3dVCString) o).setReadValue(null);
            }
        }
    }

    private void initialize() {
        // Lazy: the map is built on first use and kept until resetInternal.
        if (identifierMap == null) {
            doInitialize();
        }
    }

    private void doInitialize() {
        Asam3dDcxVarCodingDomain domain =
                getAncestor(Asam3dDcxVarCodingDomain.class);
        if (domain != null) {
            initialize(domain);
        } else {
            // With no domain ancestor an empty map stands in so later lookups find nothing instead
            // of failing on null.
            identifierMap = new HashMap<String, Long>();
        }
    }

    /**
     * {@inheritDoc}
     */
    protected String[] getRootChildIdentifiers() {
        initialize();
        String[] identifiers = identifierMap.keySet().toArray(new String[0]);
        // Sorted so children appear in a stable order whatever the map type.
        Arrays.sort(identifiers);
        return identifiers;
    }

    /**
     * {@inheritDoc}
     */
    protected Object loadRootChild(String identifier) {
        initialize();
        // Identifiers not in the current records yield no child.
        if (identifierMap.containsKey(identifier)) {
            Asam3dVCDefaultString asamString = new Asam3dVCDefaultString();
            Asam3dMCDContainerSupport.add(this, asamString, identifier);
            return asamString;
        }
        return null;
    }

    public MCDDbDataRecord getDataRecordForString(String identifier) throws MCDException {
        initialize();
        Long index = identifierMap.get(identifier);
        if (index != null) {
            // The stored index refers to the record collection as it was when the map was built;
            // the records are fetched fresh from the domain here.
            return getDataRecords().getItemByIndex(index);
        }
        return null;
    }

    /**
     * Initialize the cached container attributes.<p>
     *
     * @param domain the server object which represents the ASAM3D VC-DOMAIN
     */
    public void initialize(Asam3dDcxVarCodingDomain domain) {
        try {
            // Assigned before reading records, so on an MCD error the map stays partly filled and
            // is not rebuilt until reset.
            identifierMap = new TreeMap<String, Long>();
            MCDDbDataRecords dataRecords = domain.getMCDDataRecords();
            if (dataRecords != null) {
                long size = dataRecords.getCount();
                for (long l = 0; l < size; ++l) {
                    MCDDbDataRecord record = dataRecords.getItemByIndex(l);
                    // Duplicate identifiers keep the last index seen.
                    identifierMap.put(
                            getRecordIdentifier(record),
                            Long.valueOf(l));
                }
            }
        } catch (MCDException e) {
            ErrorHandler.handle(ApplicationLogger.getLogger(Asam3dVCDefaultStringFolder.class), e);
        }
    }

    /**
     * Returns the identifier for a data record, built from its short name and key.
     * @param record a data record.
     * @return the identifier for a data record.
     * @throws MCDException
     */
    public static String getRecordIdentifier(MCDDbDataRecord record)
    throws MCDException {
        // Short name and key joined by an underscore, e.g. short name "S" and key "1234567_001"
        // give "S_1234567_001".
        return record.getShortName() + '_' + record.getKey();
    }

    /**
     * Returns the part version of a data record.
     * @param record a data record.
     * @return the part version of a data record, or -1 if it is not a number.
     */
    public static long getRecordPartVersion(MCDDbDataRecord record) {
        String version = record.getKey();
        // "1234567_002" gives 2, "1234567_001" gives 1; a key without an underscore is parsed
        // whole.
        int idx = version.indexOf('_');
        if (idx > 0) {
            version = version.substring(idx + 1);
        }
        try {
            return Long.parseLong(version);
        } catch (NumberFormatException e) {
            // A non-numeric version is ranked lowest.
            return -1;
        }
    }

    /**
     * Returns the data records of the currently selected variant.
     * @return the data records of the currently selected variant.
     * @throws MCDException
     */
    protected MCDDbDataRecords getDataRecords() throws MCDException {
        Asam3dDcxVarCodingDomain domain =
                getAncestor(Asam3dDcxVarCodingDomain.class);
        // Assumes a domain ancestor; without one this throws instead of returning null.
        return domain.getMCDDataRecords();
    }
}
