package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dNumberParameter;
import com.pelrelix.ds.gradex.value.BigIntegerVariable;
import com.pelrelix.ds.gradex.value.ByteArrayVariable;
import com.pelrelix.ds.gradex.value.ByteVariable;
import com.pelrelix.ds.gradex.value.DoubleVariable;
import com.pelrelix.ds.gradex.value.IntegerVariable;
import com.pelrelix.ds.gradex.value.LongVariable;
import com.pelrelix.ds.gradex.value.RealVariable;
import com.pelrelix.ds.gradex.value.ShortVariable;

import java.math.BigInteger;

/**
 * A request parameter of a simple type; its value can be set and read as any of the number types and
 * as bytes (tactics use the type of the parameter's data type).
 */
public class Asam3dPrimitiveRequestParameter extends Asam3dParameterSupport implements ByteArrayVariable, ByteVariable,
		ShortVariable, IntegerVariable, LongVariable, BigIntegerVariable, DoubleVariable, RealVariable, ICAsam3dNumberParameter
{
	public static final String XML_TAG = "ASAM3D-PRIMITIVE-REQUEST-PARAMETER";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	private Number number()
	{
		Object v = getValue();
		if (v instanceof Number)
		{
			return (Number) v;
		}
		if (v instanceof String)
		{
			try
			{
				// Text is tried as BigInteger first so integers keep all digits, e.g. "12" stays
				// exact and "1.5" becomes a Double; text that is neither, e.g. "abc", throws
				// NumberFormatException from Double.valueOf.
				return new BigInteger((String) v);
			}
			catch (NumberFormatException e)
			{
				return Double.valueOf((String) v);
			}
		}
		// Any other type, such as byte[] or Boolean, counts as no number, so the typed getters
		// return null.
		return null;
	}

	/** The value as text (bytes as hex dump), null if there is none. */
	public String getValueAsString()
	{
		Object v = getValue();
		return v == null ? null : v instanceof byte[] ? ByteArrayPropertyDescriptor.getAsHexDumpString((byte[]) v) : String.valueOf(v);
	}

	public void setValue(String value)
	{
		// The text is stored as given; only number() and the typed getters parse it later.
		setValue((Object) value);
	}

	public void setNumber(Number value)
	{
		setValue(value);
	}

	public byte[] getByteArrayValue()
	{
		Object v = getValue();
		return v instanceof byte[] ? (byte[]) v : null;
	}

	public void setByteArrayValue(byte[] value)
	{
		setValue(value);
	}

	public Byte getByteValue()
	{
		Number n = number();
		// Narrowing keeps only the low bits, e.g. 300 as a byte gives 44, and fractions are cut
		// off.
		return n == null ? null : n.byteValue();
	}

	public void setByteValue(Byte value)
	{
		setValue(value);
	}

	public Short getShortValue()
	{
		Number n = number();
		return n == null ? null : n.shortValue();
	}

	public void setShortValue(Short value)
	{
		setValue(value);
	}

	public Integer getIntegerValue()
	{
		Number n = number();
		return n == null ? null : n.intValue();
	}

	public void setIntegerValue(Integer value)
	{
		setValue(value);
	}

	public Long getLongValue()
	{
		Number n = number();
		return n == null ? null : n.longValue();
	}

	public void setLongValue(Long value)
	{
		setValue(value);
	}

	public BigInteger getBigIntegerValue()
	{
		Number n = number();
		// Numbers other than BigInteger pass through longValue, so a Double 2.9 gives 2.
		return n == null ? null : n instanceof BigInteger ? (BigInteger) n : BigInteger.valueOf(n.longValue());
	}

	public void setBigIntegerValue(BigInteger value)
	{
		setValue(value);
	}

	public Double getDoubleValue()
	{
		Number n = number();
		return n == null ? null : n.doubleValue();
	}

	public void setDoubleValue(Double value)
	{
		setValue(value);
	}

	public Float getRealValue()
	{
		Number n = number();
		return n == null ? null : n.floatValue();
	}

	public void setRealValue(Float value)
	{
		setValue(value);
	}
}
