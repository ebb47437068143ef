// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.ArrayList;

public class MCDConfigurationRecords extends MCDNamedCollection<MCDConfigurationRecord>
{
	MCDConfigurationRecords()
	{
		super(new ArrayList<>());
	}

	public MCDConfigurationRecord addByDbObject(MCDDbConfigurationRecord dbRecord) throws MCDException
	{
		MCDConfigurationRecord r = new MCDConfigurationRecord(dbRecord);
		items.add(r);
		return r;
	}

	public void remove(MCDConfigurationRecord record)
	{
		items.remove(record);
	}
}
