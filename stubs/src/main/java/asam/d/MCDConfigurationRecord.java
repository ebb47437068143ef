// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// Runtime coding record of a <configurationRecord>: its read primitive copies the ECU coding (attribute ecu) into
// the record, its write primitive stores the record as the ECU coding.
package asam.d;

import java.util.Collections;

public class MCDConfigurationRecord extends MCDNamedObject
{
	private final MCDDbConfigurationRecord dbRecord;
	byte[] data;

	MCDConfigurationRecord(MCDDbConfigurationRecord dbRecord)
	{
		super(dbRecord.node);
		this.dbRecord = dbRecord;
		this.data = MCDSimulation.parseHex(node.get("ecu"));
	}

	public MCDDbConfigurationRecord getDbObject()
	{
		return dbRecord;
	}

	public byte[] getConfigurationRecord() throws MCDException
	{
		return data.clone();
	}

	public void setConfigurationRecord(byte[] record) throws MCDException
	{
		data = record.clone();
	}

	public void setConfigurationRecordByDbObject(MCDDbDataRecord dataRecord) throws MCDException
	{
		data = dataRecord.getBinaryData();
	}

	public MCDOptionItems getOptionItems() throws MCDException
	{
		return new MCDOptionItems(this);
	}

	public MCDReadDiagComPrimitives getReadDiagComPrimitives() throws MCDException
	{
		return new MCDReadDiagComPrimitives(Collections.singletonList(new MCDDiagComPrimitive(node,
				() -> data = MCDSimulation.parseHex(node.get("ecu")))));
	}

	public void removeReadDiagComPrimitives(MCDReadDiagComPrimitives primitives) throws MCDException
	{
	}

	public MCDWriteDiagComPrimitives getWriteDiagComPrimitives() throws MCDException
	{
		return new MCDWriteDiagComPrimitives(Collections.singletonList(new MCDDiagComPrimitive(node,
				() -> node.attributes.put("ecu", MCDSimulation.toHex(data)))));
	}

	public void removeWriteDiagComPrimitives(MCDWriteDiagComPrimitives primitives) throws MCDException
	{
	}
}
