// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// A value as the simulation file writes it: a data type code and its text (hex digits for Bitfield/Bytefield).
package asam.d;

public class MCDSimValue implements MCDValue
{
	private final int dataType;
	private final String text;

	public MCDSimValue(int dataType, String text)
	{
		this.dataType = dataType;
		this.text = text == null ? "" : text;
	}

	public int getDataType()
	{
		return dataType;
	}

	public boolean getBoolean()
	{
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}

	public byte[] getBytefield()
	{
		return MCDSimulation.parseHex(text);
	}

	public double getFloat64()
	{
		return Double.parseDouble(text);
	}

	public long getInt64()
	{
		return MCDSimulation.parseLong(text);
	}

	public long getUint32()
	{
		return MCDSimulation.parseLong(text) & 0xFFFFFFFFL;
	}

	public String getAsciiString()
	{
		return text;
	}

	public String getUnicode2String()
	{
		return text;
	}

	public String getValueAsString()
	{
		return text;
	}

	public String toString()
	{
		return text;
	}
}
