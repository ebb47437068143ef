/*
 * Computes the standard CRC-32 from java.util.zip.CRC32 over a string, either given directly or
 * accumulated with update. The string is turned into bytes by keeping the low 8 bits of each char.
 * The result is a lower-case hex string zero-padded to 8 digits.
 */
package com.pelrelix.ds.gradex.dcCRC32;

import java.util.zip.CRC32;

public class IsoCrc32 implements Checksum
{
	private String lpstrIn = "";
	
	//After <code>Crc32</code> is created, updated with strings, returns the current 
	//checksum value as a hex String.  
	public String getValue()
	{
		return getCRC(lpstrIn);
	}


	public String getValue(String input)
	{
		return getCRC(input);
	}


	public void update(String input)    
	{
		lpstrIn += input;
	}


	public void reset ()
	{
		lpstrIn ="";
	}


	public boolean isValid(String input, String checkSum)        
	{
		return getValue(input).equalsIgnoreCase(checkSum);
	}

	/**
	 * CRC32.getValue lies in 0..0xFFFFFFFF, so the hex string has at most 8 digits. The padding
	 * loop brings shorter results up to exactly 8.
	 */
	private String getCRC(String inputStream)
	{    
		CRC32 crc = new CRC32();
		String result ;
		byte b[] = getByteArrey(inputStream);
		crc.update(b);
		result = Long.toHexString(crc.getValue());
		while(result.length()<8)
			result = '0'+ result;
		return(result);
	}

	/**
	 * The cast keeps only the low 8 bits of each char: 'é' (0xE9) stays 0xE9, but U+20AC becomes
	 * 0xAC, so chars above 0xFF collide with Latin-1 bytes.
	 */
	private byte[] getByteArrey(String s)
	{
		int i;
		char c[];
		byte b[];
		c = s.toCharArray();
		b = new byte[c.length];
		for(i = 0; i < b.length; i++)
			b[i] = (byte) c[i];
		return b;
	}
}
