/*
 * Exposes a hex CRC-32 checksum as this container's string value. Its enabled children's values
 * are joined into one string, which is hashed with the algorithm stored in the nucleus: 0 uses
 * DcCrc32 and 1 uses IsoCrc32. The result is returned in upper case. A property-change event is
 * fired whenever the algorithm setter runs.
 */
package com.pelrelix.ds.gradex.dcCRC32;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.value.ByteArrayValue;
import com.pelrelix.ds.gradex.value.ByteValue;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;
import java.util.Iterator;

public class Crc32Checksum extends ContainerAtom implements StringValue, ComponentChild
{
	private static ApplicationLogger logger = ApplicationLogger.getLogger(Crc32Checksum.class) ;
	public static final int CRC_DC_ALGORITHM = 0;
	public static final String PROPERTY_CRC_ALGORITHM = "crcAlgorithm";

	/**
	 * Supplies the nucleus that holds crcAlgorithm; getCrcAlgorithm and setCrcAlgorithm cast
	 * getNucleus() to this type.
	 */
	protected Nucleus createNucleus()
	{
		return new Crc32ChecksumNucleus();
	}
	
	public String getXmlTag() 
	{
		return "CRC-CHECKSUM";
	}

	/**
	 * @return the crc algorithm (0 = DC, 1 = ISO)
	 */
	public int getCrcAlgorithm()
	{
		return ((Crc32ChecksumNucleus)getNucleus()).getCrcAlgorithm();
	}

	/**
	 * Set the crc algorithm.
	 *
	 * @param view crc algorithm
	 */
	public void setCrcAlgorithm(int view)
	{
		// The nucleus setter returns the previous value, so the change event carries both the old
		// and the new algorithm.
		int old = ((Crc32ChecksumNucleus)getNucleus()).setCrcAlgorithm(view);
		firePropertyChange(PROPERTY_CRC_ALGORITHM, old, view);
	}
	

	//returns CRC32-Value as java.lang.String (in an hexadecimal format).
    public Object getValue()
    {
    	return getStringValue();
    }
    
	@Override
	public String getStringValue()
	{
		int crcAlgo;
		String checkSum;
	    
		// If the algorithm cannot be read, for example because the nucleus is not a
		// Crc32ChecksumNucleus, no checksum is produced and null is returned.
		try
		{
			crcAlgo = getCrcAlgorithm();
		}
		catch(Exception e)
		{
			return null;
		}
           	
		/*create crc-string from all StringValue or ByteArrayValue or ByteValue in this CrcChecksum*/	
		String crcValue = getCrcValue();
	
		/*create crc-checksum*/
		checkSum = createChecksum(crcAlgo, crcValue);
	   	// createChecksum returns null for any algorithm other than 0 or 1; otherwise the
	   	// checksum's hex digits are upper-cased.
	   	if(checkSum == null)
	   		return null;
	   	else
	   		return checkSum.toUpperCase();
	}


    /**
     * Concatenates the enabled Model children in iteration order, so reordering children changes
     * the checksum. The first matching test wins: StringValue text goes in unchanged, while byte
     * arrays and single bytes go in as two uppercase hex digits per byte. For example, a
     * StringValue "AB" followed by a ByteArrayValue {0x0A, 0xFF} gives "AB0AFF". Children of any
     * other type are skipped.
     */
    private String getCrcValue()
    {
	    //get all the enabled components (everything is a component) defined in this Crc-Checksum-Container.
	    Collection contents = getEnabledContents(Model.class);

	    Iterator strList = contents.iterator();
	
	    Object obj;
	    StringBuilder crcValue = new StringBuilder();
	
	    while (strList.hasNext())
        {
        	obj = strList.next();
            if ( Base.getInstanceOf(obj, StringValue.class)!= null )
            {
	    		StringValue stringValue = (StringValue) obj;
	        	crcValue.append(stringValue.getStringValue());
            }
	    	else if ( Base.getInstanceOf(obj, ByteArrayValue.class)!= null )
            {
	    		ByteArrayValue byteArrayValue = (ByteArrayValue) obj;
		    	crcValue.append (toHexString(byteArrayValue.getByteArrayValue()));
            }
	    	else if ( Base.getInstanceOf(obj, ByteValue.class)!= null )
            {
	    		ByteValue byteValue = (ByteValue) obj;
		    	crcValue.append(toHexString(byteValue.getByteValue()));
            }
    	}
	    return crcValue.toString();
    }


    /**
     * Uses a new checksum object for each call, so no accumulated input carries over between
     * calls. Any value other than 0 or 1 is logged and yields null.
     */
    private String createChecksum(int crcAlgo, String crcValue)
    {
	    /*create CRC-Value*/
	    String checkSum;
	    if (crcAlgo == 0)
	    {
	        
	        DcCrc32 dcCrc32 = new DcCrc32();
	        checkSum = dcCrc32.getValue(crcValue);
	    }
	    else if (crcAlgo == 1 )
	    {
	        IsoCrc32 isoCrc32 = new IsoCrc32();
        	checkSum = isoCrc32.getValue(crcValue);
	    }
	    else
	    {
			logger.error("XENTRY.TACTICCORE.0019","ERROR: Undef CRC32-algorithm in CrcChecksum'" + getIdentifier() +"'");
			return null;
		}
	    return checkSum;
    }


	/**
	 * Masking with 0xff turns signed bytes into 0..255, so -1 gives "ff" rather than a
	 * sign-extended value. Single-digit results are zero-padded, so 0x0A gives "0a". A null array
	 * yields "".
	 */
	private String toHexString(byte[] b)
	{
		StringBuffer st = new StringBuffer("");
		if (b != null)
		{
	        for (int i = 0; i < b.length; i++) 
	        {
	        	String hexString = Integer.toHexString(b[i] & 0x000000ff);
				if (hexString.length() < 2)
					st.append("0");
				st.append(hexString);
			}
		}
		return st.toString().toUpperCase();
	}


	/**
	 * A null Byte contributes nothing; otherwise the byte is wrapped in a one-element array and
	 * formatted the same way as an array.
	 */
	private String toHexString(Byte b)
	{
		String st = "";
		if (b != null)
		{
			byte bb[] = new byte[1];
			bb[0] = b.byteValue();
			st = toHexString(bb);
		}

		return st.toUpperCase();
	}

}
