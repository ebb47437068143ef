// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <interface shortName batteryVoltage> with an optional <cable shortName connectorType>.
package asam.d;

public class MCDInterface extends MCDNamedObject
{
	MCDInterface(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public double getBatteryVoltage() throws MCDException
	{
		return Double.parseDouble(node.get("batteryVoltage", "0"));
	}

	public MCDDbInterfaceCable getCurrentDbInterfaceCable() throws MCDException
	{
		MCDSimulation.SimNode cable = node.first("cable");
		if (cable == null)
		{
			throw new MCDException(6, "no cable connected to " + getShortName());
		}
		return new MCDDbInterfaceCable(cable);
	}
}
