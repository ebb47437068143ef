/*
 * A meaning entry whose data all come from one MCD item value, looked up on each call rather than
 * stored. getOptItem resolves that item: it delegates to a base meaning of the same class if there
 * is one, otherwise it asks the enclosing meaning folder for the item under this meaning's
 * identifier. The key, part number, part version and fragment getters each call it. They return
 * "UNKNOWN" when no item is found, and log and return "UNKNOWN" when MCD access throws.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import asam.d.MCDDbItemValue;
import asam.d.MCDException;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.ifc.asam3d.IPartNumberVersionable;
import com.pelrelix.ds.util.ApplicationLogger;

public class Asam3dVCDcxMeaning
    extends Asam3dVCMeaningSupport
    implements IPartNumberVersionable
{
    public static final String XML_TAG =                    "ASAM3D-VCD-MEANING";
    
    public static final String PROPERTY_PART_NUMBER =          "partNumber";
    public static final String PROPERTY_PART_VERSION =         "partVersion";
    public static final String PROPERTY_PART_NUMBER_VERSION =  "partNumberVersion";
    public static final String PROPERTY_FRAGMENT_VALUE =       "fragmentValue";
    
    private static final String UNKNOWN = "UNKNOWN";
    private static final String ERR_MSG = "Can't get part number version string. "; 
    
    public String getMyXmlTag()
    {
        return XML_TAG;
    }
    
    public String getPartNumberVersion()
    {
    	try
		{
    		MCDDbItemValue optItem = getOptItem();
    		
    		// The full key, e.g. "A123_002", with part number and version still joined.
    		return ( optItem == null ) ? UNKNOWN : optItem.getKey();
		}
    	catch ( MCDException e )
		{
    		ApplicationLogger.getLogger( Asam3dVCDcxMeaning.class )
    		.error( "XENTRY.ASAM3DGALCORE.0051", ERR_MSG + getIdentifier(), e );
    
			return UNKNOWN;
		}
    }    
  
   /**
     * Returns the part number without the part version Strips everything
     * after ( and including ) the first underscore '_'
     */
    public String getPartNumber() throws Asam3dApplicationException
    {
    	try
		{
    		MCDDbItemValue optItem = getOptItem();
    		
    		// The null check happens here, so the static helper below may assume a non-null item.
    		return ( optItem == null ) ? UNKNOWN : getPartNumber( optItem );
		}
    	catch ( MCDException e )
		{
    		ApplicationLogger.getLogger( Asam3dVCDcxMeaning.class )
    		.error( "XENTRY.ASAM3DGALCORE.0054", ERR_MSG + getIdentifier(), e );
    
			return UNKNOWN;
		}

    }

    /**
     * Example: key "A123_002" has its first underscore at 4, giving "A123". "A123" has none (-1)
     * and "_002" has one at 0; both fail idx > 0, so the whole key comes back.
     */
    public static String getPartNumber( MCDDbItemValue optItem )
    {
		String key = optItem.getKey();
		int idx = key.indexOf( '_' );
		return idx > 0 ? key.substring( 0, idx ) : key;
    }    

    public String getPartVersion() throws Asam3dApplicationException
    {
    	try
		{
    		MCDDbItemValue optItem = getOptItem();
    		
    		return ( optItem == null ) ? UNKNOWN : getPartVersion( optItem );
		}
    	catch ( MCDException e )
		{
    		ApplicationLogger.getLogger( Asam3dVCDcxMeaning.class )
    		.error( "XENTRY.ASAM3DGALCORE.0055", ERR_MSG + getIdentifier(), e );
    
			return UNKNOWN;
		}
    }  
    
    /**
     * Returns everything after ( but excluding ) the first underscore '_',
     * or the whole key if there is none.
     */
    public static String getPartVersion( MCDDbItemValue optItem )
    {
		String key = optItem.getKey();
		int idx = key.indexOf( '_' );
		// Example: "A123_002" gives "002", and "A123_B_C" gives "B_C" because only the first
		// underscore splits. With no underscore, or only a leading one, the whole key comes back,
		// so part number and part version are then equal.
		return idx > 0 ? key.substring( idx + 1 ) : key;
    }

    public String getFragmentValue()
    {
    	try
		{
    		MCDDbItemValue optItem = getOptItem();
    		
    		// Uses the item's physical constant value, not its key, converted to text by
    		// Asam3dSupport.
    		return ( optItem == null ) ? UNKNOWN : Asam3dSupport.getValueAsString( optItem.getPhysicalConstantValue() );
		}
    	catch ( MCDException e )
		{
    		ApplicationLogger.getLogger( Asam3dVCDcxMeaning.class )
    		.error( "XENTRY.ASAM3DGALCORE.0052", "Can't get fragment value. " + getIdentifier(), e );
    
			return UNKNOWN;
		}
    }

    public MCDDbItemValue getOptItem() throws MCDException
    {
        // A derived meaning always resolves through its base; the recursion ends at the first
        // meaning without a base.
        Asam3dVCDcxMeaning baseMeaning = getBase( Asam3dVCDcxMeaning.class );
        if ( baseMeaning != null )
        	return baseMeaning.getOptItem();

        Asam3dVCDcxMeaningFolder folder = getAncestor( Asam3dVCDcxMeaningFolder.class );
        // The folder maps the identifier to an index in its option item's values; an unknown
        // identifier yields null, which the getters above turn into "UNKNOWN".
        return folder.getOptItemForMeaning( getIdentifier() );
    }    
}
