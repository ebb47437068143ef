/*
 * A folder that fills its meaning children on demand from the MCD option item that belongs to its
 * enclosing parameter. initialize builds identifierMap, a sorted map from "meaning_key"
 * identifiers to positions in that option item's value list. Child listing, canLoadChild and
 * getOptItemForMeaning all depend on that map, and resetInternal clears it so the next call
 * rebuilds it. The option item is fetched through a static Asam3dCache, which is given this folder
 * and an OptItemCacher. The read and selected identifiers live in the Configuration service, while
 * tolerance is kept in the nucleus.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import asam.d.MCDDbItemValue;
import asam.d.MCDDbItemValues;
import asam.d.MCDDbOptionItem;
import asam.d.MCDDbOptionItems;
import asam.d.MCDException;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dCache;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.utils.ErrorHandler;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCMeaning;
import com.pelrelix.ds.gradex.ifc.asam3d.string.ICAsam3dVCMeaningFolder;
import com.pelrelix.ds.gradex.service.configuration.Configurable;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Asam3dVCDcxMeaningFolder
    extends Asam3dFolder
    implements Asam3dObject, ICAsam3dVCMeaningFolder, Configurable
{
    public static final String XML_TAG =                  "ASAM3D-MEANINGS-STRINGS-FOLDER";
    public static final String PROPERTY_TOLERANCE =       "tolerance";
    
    /**
     * Computes the option item when the cache asks for it. It picks the first option item of the
     * domain whose short name equals the short name of the MCD object of the nearest
     * Asam3dParameterSupport ancestor. It returns null when none match or the domain has no option
     * items.
     */
    private class OptItemCacher implements Asam3dCache.Cacher<MCDDbOptionItem, MCDException>
    {
    	private Asam3dDcxVarCodingDomain domain;
    	
    	OptItemCacher( Asam3dDcxVarCodingDomain domain )
    	{
    		this.domain = domain;
    	}
    	
		public MCDDbOptionItem getValue() throws MCDException
		{
			MCDDbOptionItems optItems = domain.getMCDDbOptionItems();
			// Looked up before the null check on optItems, so the parent parameter is resolved
			// even when the domain has no items.
			Asam3dParameterSupport parent = (Asam3dParameterSupport)getParent( Asam3dParameterSupport.class );
		    String parentName = parent.findMCDDbObject().getShortName();
		    
		    if ( optItems != null )
			{
		        long size = optItems.getCount();
	            
	            for ( long i = 0; i < size; i++ )
	            {
	                MCDDbOptionItem record = optItems.getItemByIndex( i );
	                // Linear scan by index; with duplicate short names, the first wins.
	                if ( record.getShortName().equals( parentName ) )
	                {
	                	return record;
	                }
	            }
	            return null;
	        }
	        else
	        {
	            return null;
	        }
		}
     }
      
    /**
     * Static, so one cache instance is shared by every meaning folder.
     */
    private static Asam3dCache<MCDDbOptionItem> mCDDboptItems = new Asam3dCache<MCDDbOptionItem>();
    /**
     * Not serialized; null means "not built yet" and makes the next initialize() call build it.
     */
    private transient Map<String, Long> identifierMap;
  
    private static String READ_CHILD_IDENTIFIER = "readChildIdentifier";
    private static String SELECTED_CHILD_IDENTIFIER = "selectedChildIdentifier";
    
    public static String getMyIdentifier()
    {
        return "Meanings-folder";    
    }
    
    public String getMyXmlTag()
    {
        return XML_TAG;
    }

    /**
     * Creates a map of the value identifiers. Table of keys.
     */
    private void initialize()
    {
        // Builds only once. Without a domain ancestor the map is empty, so the folder offers no
        // children.
        if ( identifierMap == null )
        {
         	Asam3dDcxVarCodingDomain domain = getAncestor( Asam3dDcxVarCodingDomain.class );
         	if ( domain != null )
        		initialize( domain );
         	else
         		identifierMap = new TreeMap<String, Long>();
        }
    }
    
    public void initialize( Asam3dDcxVarCodingDomain domain )
    {
        try
        {
			// Created before the lookup, so after an MCDException the map stays empty or partial
			// rather than null, and is not rebuilt until resetInternal.
			identifierMap = new TreeMap<String, Long>();
			MCDDbOptionItem record = getOptItem( domain );
			
			if ( record != null )
			{
				MCDDbItemValues itemValues = record.getDbItemValues();
			    long count = itemValues.getCount();

			    for ( long j = 0; j < count; j++ )
			    {
			    	MCDDbItemValue item = itemValues.getItemByIndex( j );
			        // The value is the position j, later passed to getItemByIndex. If two items
			        // give the same identifier, the later position overwrites the earlier.
			        identifierMap.put( getItemIdentifier( item ), j );
			    }
			}
		}
        catch ( MCDException e )
		{
			ErrorHandler.handle( ApplicationLogger.getLogger( Asam3dVCDcxMeaningFolder.class ), e );
		}
     }

    /**
     * Returns a unique identifier for an item.
     * The identifier consists of the meaning and the key.
     */
    public static String getItemIdentifier( MCDDbItemValue item )
    {
        // Example: meaning "Left" and key "A123_002" give "Left_A123_002"; the underscore split in
        // Asam3dVCDcxMeaning only sees the key.
        return item.getMeaning() + "_" + item.getKey();
    }
    
    /**
     * Returns the OptionItem record for the parameter.
     */
    private MCDDbOptionItem getOptItem( Asam3dDcxVarCodingDomain domain )
    throws MCDException
    {
		return mCDDboptItems.getValue( true, new OptItemCacher( domain ), this );
    }
    
    protected String [] getRootChildIdentifiers()
    {
        initialize();
        // TreeMap order, so children are listed sorted by identifier.
        return identifierMap.keySet().toArray( new String[ identifierMap.size() ] );
    }

    public boolean canLoadChild( String identifier )
    {
        initialize();
        return identifierMap.containsKey( identifier );
    }

    protected Object loadRootChild( String identifier )
    {
        initialize();
        
        // Creates a fresh meaning on each call and registers it under the identifier. The meaning
        // later resolves its item through getOptItemForMeaning with that identifier.
        Asam3dVCDcxMeaning meaning = new Asam3dVCDcxMeaning();
        Asam3dMCDContainerSupport.add( this, meaning, identifier );
        return meaning;
    }

    public ICAsam3dVCMeaning getReadMeaning()
    {
        return (ICAsam3dVCMeaning)findChild( getReadValueIdentifier() );
    }

    public String getReadValueIdentifier()
    {
        Configuration conf = getService( Configuration.class );
        // Order of lookup: this folder's configured value, then the base folder's read identifier
        // (recursively), else null.
        String readChildIdentifier = (String)conf.getValue( this, READ_CHILD_IDENTIFIER );
        
        if ( readChildIdentifier != null )
            return readChildIdentifier;
            
        Object baseObj = getBase();
        
        if ( baseObj instanceof Asam3dVCDcxMeaningFolder )
            return ((Asam3dVCDcxMeaningFolder)baseObj).getReadValueIdentifier();
        
        return null;
    }

    public Collection<ICAsam3dVCMeaning> getEnabledAsam3dVCMeanings()
    {
        return getEnabledContents( ICAsam3dVCMeaning.class );
    }
    
    public Collection<ICAsam3dVCMeaning> getAsam3dVCMeaningsIncludingHidden()
    {
        // Unlike getEnabledAsam3dVCMeanings, this walks every child of the iterator and keeps
        // those of the meaning type, whether enabled or not.
        ArrayList<ICAsam3dVCMeaning> asam3dVCMeanings = new ArrayList<ICAsam3dVCMeaning>();
        
        for ( Iterator<?> i = iterator(); i.hasNext(); )
        {
             Object o = i.next();
            
            if ( o instanceof ICAsam3dVCMeaning )
                asam3dVCMeanings.add( (ICAsam3dVCMeaning)o );
        }
        
        return asam3dVCMeanings;
    }

    public String getSelectedValueIdentifier()
    {
         Configuration conf = getService( Configuration.class );
        return (String)conf.getValue( this, SELECTED_CHILD_IDENTIFIER );
    }
    
    public ICAsam3dVCMeaning getSelectedMeaning()
    {
        return (ICAsam3dVCMeaning)findChild( getSelectedValueIdentifier() );
    }

    public void setSelectedValueIdentifier( String identifier )
    {
        Configuration conf = getService( Configuration.class );
        conf.setValue( this, SELECTED_CHILD_IDENTIFIER, identifier, true );
    }

    public void setReadValueIdentifier( String value )
    {
        Configuration conf = getService( Configuration.class );
        conf.setValue( this, READ_CHILD_IDENTIFIER, value, true );
        // Setting a new read identifier always clears the current selection.
        conf.setValue( this, SELECTED_CHILD_IDENTIFIER, null, true );
    }

    public void valueWritten()
    {
    }

    @Override
    protected Nucleus createNucleus()
    {
        return new Asam3dVCDcxMeaningFolderNucleus();
    }

    @Override
    public Asam3dVCDcxMeaningFolderNucleus getNucleus()
    {
        return (Asam3dVCDcxMeaningFolderNucleus)super.getNucleus();
    }

    public void setTolerance( String value )
    {
        // The nucleus returns the old tolerance, which becomes the old value of the change event.
        firePropertyChange( PROPERTY_TOLERANCE, getNucleus().setTolerance( value ), value );
    }

    public String getTolerance()
    {
        return getNucleus().getTolerance();
    }

    public MCDDbItemValue getOptItemForMeaning( String identifier )
    {
    	try
		{
			// Ensures the map exists; the domain is looked up again here so a missing domain
			// yields null rather than an error.
			initialize();
	    	Asam3dDcxVarCodingDomain domain = getAncestor( Asam3dDcxVarCodingDomain.class );
	    	if ( domain == null )
	    		return null;
	    	MCDDbOptionItem record = getOptItem( domain );
	        // An identifier missing from the map makes index null, and the result is then null.
	        Long index = identifierMap.get( identifier );
	        
	        // Example: if "Left_A123_002" maps to 3, the result is the item at index 3 of the
	        // option item's values.
	        return record == null || index == null ? null : record.getDbItemValues().getItemByIndex( index.longValue() );
	    }
    	catch ( MCDException e )
		{
			ErrorHandler.handle( ApplicationLogger.getLogger( Asam3dVCDcxMeaningFolder.class ), e );
			return null;
		}
    }

    public void resetInternal()
    {
    	// Only the identifier map is cleared; the static option item cache is left as it is.
    	identifierMap = null;
    }
}
