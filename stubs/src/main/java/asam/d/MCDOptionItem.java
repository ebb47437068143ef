// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// Option item of a runtime coding record: the big-endian number in bytes [bytePos, bytePos+byteLength).
package asam.d;

public class MCDOptionItem extends MCDNamedObject
{
	private final MCDConfigurationRecord record;

	MCDOptionItem(MCDSimulation.SimNode node, MCDConfigurationRecord record)
	{
		super(node);
		this.record = record;
	}

	private int pos()
	{
		return (int) node.getLong("bytePos", 0);
	}

	private int len()
	{
		return (int) node.getLong("byteLength", 1);
	}

	public MCDValue getItemValue() throws MCDException
	{
		long v = 0;
		for (int i = 0; i < len(); i++)
		{
			v = (v << 8) | (pos() + i < record.data.length ? record.data[pos() + i] & 0xFF : 0);
		}
		return new MCDSimValue((int) node.getLong("dataType", 13), String.valueOf(v));
	}

	public void setItemValue(MCDValue value) throws MCDException
	{
		long v = value.getInt64();
		if (record.data.length < pos() + len())
		{
			record.data = java.util.Arrays.copyOf(record.data, pos() + len());
		}
		for (int i = len() - 1; i >= 0; i--)
		{
			record.data[pos() + i] = (byte) v;
			v >>= 8;
		}
	}

	public void setItemValueByDbObject(MCDDbItemValue itemValue) throws MCDException
	{
		setItemValue(itemValue.getPhysicalConstantValue());
	}
}
