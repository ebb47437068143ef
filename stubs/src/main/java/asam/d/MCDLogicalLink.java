// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDLogicalLink extends MCDNamedObject
{
	private MCDDbLogicalLink dbLink;
	private final MCDConfigurationRecords configurationRecords;

	MCDLogicalLink(MCDDbLogicalLink dbLink)
	{
		super(dbLink.node);
		this.dbLink = dbLink;
		this.configurationRecords = new MCDConfigurationRecords();
	}

	public MCDDbLogicalLink getDbObject() throws MCDException
	{
		return dbLink;
	}

	public MCDConfigurationRecords getConfigurationRecords() throws MCDException
	{
		return configurationRecords;
	}

	public MCDDiagComPrimitive createDiagComPrimitiveByName(String name) throws MCDException
	{
		MCDDbDataPrimitive db = dbLink.getDbLocation().getDbDataPrimitives().getItemByName(name);
		return new MCDDiagComPrimitive(db.node, null, this);
	}

	/** The flash job for the flash session of the key in the link's location (an unknown key is refused). */
	public MCDFlashJob createFlashJob(String flashKey) throws MCDException
	{
		return new MCDFlashJob(dbLink.getDbLocation().getDbFlashSessions().getDbFlashSessionByFlashKey(flashKey));
	}

	/** Switches the link to the location of the ECU variant that a variant identification selected. */
	void selectLocation(String location)
	{
		MCDSimulation.SimNode n = dbLink.node.copy(dbLink.node.parent);
		n.attributes.put("location", location);
		dbLink = new MCDDbLogicalLink(n);
	}

	/** The simulated ECU needs no connection to be opened. */
	public void open() throws MCDException
	{
	}

	/**
	 * Does nothing in this stub, while the real server closes the link's communication with the
	 * ECU.
	 */
	public void close() throws MCDException
	{
	}

	public void reset() throws MCDException
	{
		configurationRecords.items.clear();
	}
}
