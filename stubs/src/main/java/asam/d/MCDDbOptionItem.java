// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <optionItem shortName bytePos byteLength dataType> with <itemValue> children: the item is the big-endian
// number in bytes [bytePos, bytePos+byteLength) of the configuration record.
package asam.d;

public class MCDDbOptionItem extends MCDDbObject
{
	MCDDbOptionItem(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbItemValues getDbItemValues() throws MCDException
	{
		return new MCDDbItemValues(node.all("itemValue"));
	}
}
