package com.pelrelix.ds.gradex.core.asam3d.strings;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;

import java.util.Collection;

/**
 * A container for {@link Asam3dVCStringBase}s.<p>
 */
public class Asam3dVCStringFolder extends Asam3dVCStringFolderSupport {

    /**
     * XML tag.
     */
    public static final String XML_TAG = "ASAM3D_CODING_STRINGS";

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
        return "Coding-strings";
    }

    /**
     * A byte array has been read from the device.<p>
     * 
     * To the coding strings this means: Find the first child matching
     * the <code>receivedVarCodingString</code> and set its read value to
     * <code>true</code>.
     * 
     * @param domain the currently selected VC domain
     * @param receivedVarCodingString the string received from the ECU
     * @return <code>true</code> if a read value could be determined
     * @throws MCDException
     */
    @Override
    public boolean setReadVarCodingString(
            Asam3dDcxVarCodingDomain domain,
            byte[] receivedVarCodingString)
            throws MCDException {
        // store the input
        setReadVarCodingString(receivedVarCodingString);
        // Find the matching child, if such exists.
        boolean matchFound = false;
        Collection<Asam3dVCStringBase> vcStringValues =
                getContents(Asam3dVCStringBase.class);
        boolean ignoreChecksum = Boolean.TRUE.equals(domain.isIgnoreChecksumOnDefaultStrings());
        // Unlike the default string folder, the first match in content order wins and versions are
        // not compared.
        for (Asam3dVCStringBase vcString : vcStringValues) {
            if (compareDefaultStrings(
                    receivedVarCodingString,
                    vcString.getHexValue(),
                    ignoreChecksum)) {
                vcString.setReadValue(Boolean.TRUE);
                matchFound = true;
                // Stops at the first match, so later matching children keep their previous read
                // value.
                break;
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
        Collection<Asam3dVCStringBase> vCStringValues =
                getContents(Asam3dVCStringBase.class);
        for (Asam3dVCStringBase stringValue : vCStringValues) {
            // Clears every contained string, not only the one last marked as read.
            stringValue.setReadValue(null);
        }
    }
}
