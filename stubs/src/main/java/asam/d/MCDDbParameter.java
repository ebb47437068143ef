// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <requestParam>/<param> shortName dataType default [objectType]; <interval>, <constraint>, <textTableElement> children.
package asam.d;

public class MCDDbParameter extends MCDDbObject
{
	protected MCDDbParameter(MCDSimulation.SimNode node)
	{
		super(node);
	}

	/** Attribute of the simulation element behind this parameter (for vendor extensions of the stand-in). */
	protected String simAttribute(String name)
	{
		return node.get(name);
	}

	public int getDataType() throws MCDException
	{
		return (int) node.getLong("dataType", 0);
	}

	/** The default value (attribute default), null if the parameter has none. */
	public MCDValue getDefaultValue() throws MCDException
	{
		return node.get("default") == null ? null : new MCDSimValue(getDataType(), node.get("default"));
	}

	/** The parameters of a structure or multiplexer: its <param> children. */
	public MCDDbResponseParameters getDbParameters() throws MCDException
	{
		return new MCDDbResponseParameters(node.all("param"));
	}

	public MCDConstraint getInternalConstraint() throws MCDException
	{
		MCDSimulation.SimNode c = node.first("constraint");
		return new MCDConstraint(c == null ? new MCDSimulation.SimNode("constraint", node) : c);
	}

	public MCDInterval getInterval() throws MCDException
	{
		MCDSimulation.SimNode i = node.first("interval");
		return i == null ? null : new MCDInterval(i);
	}

	/** The values of a text table parameter: its <textTableElement shortName [longName]/> children. */
	public MCDTextTableElements getTextTableElements() throws MCDException
	{
		return new MCDTextTableElements(node.all("textTableElement"));
	}

	public MCDIntervals getValidPhysicalIntervals() throws MCDException
	{
		return new MCDIntervals(node.all("interval"));
	}
}
