package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDValue;

import java.math.BigInteger;

/**
 * An MCD value made by the model (a Java value with an MCD data type), e.g. for a request parameter.
 */
public class Asam3dMCDValue implements MCDValue
{
	private int dataType;
	private Object value;

	public Asam3dMCDValue()
	{
	}

	public Asam3dMCDValue(int dataType)
	{
		this.dataType = dataType;
	}

	public Asam3dMCDValue(int dataType, Object value)
	{
		this.dataType = dataType;
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public void setDataType(int dataType)
	{
		this.dataType = dataType;
	}

	public int getDataType()
	{
		return dataType;
	}

	public boolean getBoolean()
	{
		// Any value that is not a Boolean is true only for the text "true" in any case; null gives
		// false.
		return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
	}

	public byte[] getBytefield()
	{
		if (value instanceof byte[])
		{
			return (byte[]) value;
		}
		if (value instanceof Number)
		{
			BigInteger number = value instanceof BigInteger ? (BigInteger) value : BigInteger.valueOf(((Number) value).longValue());
			// toByteArray is two's complement with a sign byte: 255 gives {0x00, 0xFF}, trimmed
			// below to {0xFF}. -1 stays {0xFF}, and 0 stays {0x00}.
			byte[] bytes = number.toByteArray();
			if (bytes.length > 1 && bytes[0] == 0)
			{
				byte[] unsigned = new byte[bytes.length - 1];
				System.arraycopy(bytes, 1, unsigned, 0, unsigned.length);
				return unsigned;
			}
			return bytes;
		}
		// Null gives an empty array; other values are read as hex text.
		return value == null ? new byte[0] : hexToBytes(String.valueOf(value));
	}

	private static byte[] hexToBytes(String s)
	{
		String hex = s.trim();
		if (hex.startsWith("0x") || hex.startsWith("0X"))
		{
			hex = hex.substring(2);
		}
		// Odd lengths are padded on the left: "0xABC" becomes "0ABC", giving {0x0A, 0xBC}. Non-hex
		// digits throw NumberFormatException.
		if (hex.length() % 2 != 0)
		{
			hex = "0" + hex;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public double getFloat64()
	{
		// A null value throws NumberFormatException, since it parses as "null".
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
	}

	public long getInt64()
	{
		if (value instanceof Number)
		{
			return ((Number) value).longValue();
		}
		if (value instanceof Boolean)
		{
			return (Boolean) value ? 1 : 0;
		}
		String s = String.valueOf(value).trim();
		// Only a lowercase "0x" marks hex here: "0x1F" gives 31.
		return s.startsWith("0x") ? Long.parseLong(s.substring(2), 16) : Long.parseLong(s);
	}

	public long getUint32()
	{
		// The low 32 bits, read unsigned: -1 gives 4294967295.
		return getInt64() & 0xFFFFFFFFL;
	}

	public String getAsciiString()
	{
		return getValueAsString();
	}

	public String getUnicode2String()
	{
		return getValueAsString();
	}

	public String getValueAsString()
	{
		if (value instanceof byte[])
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : (byte[]) value)
			{
				// Two uppercase hex digits per byte: {0x0A, 0xFF} gives "0AFF".
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		}
		return value == null ? "" : String.valueOf(value);
	}

	public String toString()
	{
		return getValueAsString();
	}
}
