// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <configurationRecord shortName ecu="hex coding the ECU holds"> with <dataRecord> and <optionItem> children.
package asam.d;

public class MCDDbConfigurationRecord extends MCDDbObject
{
	MCDDbConfigurationRecord(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbDataRecords getDbDataRecords() throws MCDException
	{
		return new MCDDbDataRecords(node.all("dataRecord"));
	}

	public MCDDbOptionItems getDbOptionItems() throws MCDException
	{
		return new MCDDbOptionItems(node.all("optionItem"));
	}
}
