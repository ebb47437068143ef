package com.pelrelix.ds.gradex.core.asam3d.strings;

import asam.d.MCDDbDataRecord;
import asam.d.MCDException;

import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.ifc.asam3d.IPartNumberVersionable;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Representation of a VARIANT-CODING string.<p>
 * 
 * This class is not to be confused with String, the Java builtin class,
 * or String, the other GradeX class.
 */
public class Asam3dVCDefaultString extends Asam3dVCStringBase
        implements IPartNumberVersionable {

    /**
     * This class' XML tag.
     */
    public static final String XML_TAG =
            "ASAM3D-DEFAULT-STRING";

    /**
     * Property name for hexValue.
     */
    public static final String PROPERTY_HEX_VALUE = "hexValue";

    /**
     * Property name for partNumber.
     */
    public static final String PROPERTY_PART_NUMBER = "partNumber";

    /**
     * Property name for partVersion.
     */
    public static final String PROPERTY_PART_VERSION = "partVersion";

    /**
     * Property name for partNumberVersion.
     */
    public static final String PROPERTY_PART_NUMBER_VERSION = "partNumberVersion";

    /**
     * {@inheritDoc}
     */
    public String getMyXmlTag() {
        return XML_TAG;
    }

    /**
     * Retrieves whether this string has been encoded in the currently selected ECU variant.
     *
     * @return <code>true</code> if this string is present. <code>false</code> otherwise.
     */
    public boolean isPresentInRuntimeSelectedVariant() {
        try {
            // A null record means the string is absent from the selected variant; an MCD failure
            // is logged and also reported as absent.
            return (getDataRecord() != null);
        } catch (MCDException e) {
            ErrorHandler.handle(ApplicationLogger.getLogger(Asam3dVCDefaultString.class), e);
            return false;
        }
    }

    /**
     * A non-server copy delegates to its base string so both resolve to the same record; only a
     * server-side string asks its folder, looked up by its own identifier.
     */
    private MCDDbDataRecord getDataRecord() throws MCDException {
        Asam3dVCDefaultString baseString =
                getBase(Asam3dVCDefaultString.class);
        if (baseString != null) {
            return baseString.getDataRecord();
        }
        Asam3dVCDefaultStringFolder folder =
                getAncestor(Asam3dVCDefaultStringFolder.class);
        // Null when the string has no folder ancestor or the folder has no record under this
        // identifier.
        return (folder != null) ? folder.getDataRecordForString(getIdentifier()) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getHexValue() {
        try {
            // Assumes a record exists; callers should check isPresentInRuntimeSelectedVariant
            // first, otherwise the null record fails here.
            return getDataRecord().getBinaryData();
        } catch (MCDException e) {
            throw new SystemRuntimeException(Asam3dSupport.translate(this, e));
        }
    }

    /**
     * Returns the combination part number / version string as it is.
     * @return the combination part number / version string.
     * @throws Asam3dApplicationException
     */
    public String getPartNumberVersion() throws Asam3dApplicationException {
        try {
            return getDataRecord().getKey();
        } catch (MCDException e) {
            throw Asam3dSupport.translate(this, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPartNumber() throws Asam3dApplicationException {
        try {
            return getPartNumber(getDataRecord());
        } catch (MCDException e) {
            throw Asam3dSupport.translate(this, e);
        }
    }

    /**
     * Returns the part number of a string's data record.
     * @param dataRecord a data record.
     * @return a string's part number.
     */
    public static String getPartNumber(MCDDbDataRecord dataRecord) {
        // Splits the key at the first underscore: "1234567_001" gives part number "1234567".
        String key = dataRecord.getKey();
        int idx = key.indexOf('_');
        // An underscore at index 0 or no underscore at all is not treated as a separator, so the
        // whole key is returned.
        if (idx > 0) {
            return key.substring(0, idx);
        }
        return key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPartVersion() throws Asam3dApplicationException {
        try {
            return getPartVersion(getDataRecord());
        } catch (MCDException e) {
            throw Asam3dSupport.translate(this, e);
        }
    }

    /**
     * Returns the part version of a string's data record.
     * @param dataRecord a data record.
     * @return a string's part version.
     */
    public static String getPartVersion(MCDDbDataRecord dataRecord) {
        // Everything after the first underscore: "1234567_001" gives version "001", and
        // "1234567_001_A" gives "001_A".
        String key = dataRecord.getKey();
        int idx = key.indexOf('_');
        if (idx > 0) {
            // Without a separator the whole key serves as the version as well, so part number and
            // version are equal.
            return key.substring(idx + 1);
        }
        return key;
    }
}
