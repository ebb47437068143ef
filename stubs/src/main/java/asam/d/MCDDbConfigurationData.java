// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <configurationData shortName> with <configurationRecord> children.
package asam.d;

public class MCDDbConfigurationData extends MCDDbObject
{
	MCDDbConfigurationData(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbConfigurationRecords getDbConfigurationRecords() throws MCDException
	{
		return new MCDDbConfigurationRecords(node.all("configurationRecord"));
	}
}
