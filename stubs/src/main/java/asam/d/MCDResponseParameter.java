// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <param shortName dataType value [rangeInfo] [codedLengthType byteLength]> with <param> children and an optional
// <scaleConstraint>.
package asam.d;

public class MCDResponseParameter extends MCDNamedObject
{
	MCDResponseParameter(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDResponseParameters getParameters() throws MCDException
	{
		return new MCDResponseParameters(node.all("param"));
	}

	public MCDValue getValue() throws MCDException
	{
		return node.get("value") == null ? null : new MCDSimValue(getDataType(), node.get("value"));
	}

	public int getDataType() throws MCDException
	{
		return (int) node.getLong("dataType", 0);
	}

	public MCDDbParameter getDbObject() throws MCDException
	{
		if (node.get("codedLengthType") != null)
		{
			return new com.softing.dts.DtsDbResponseParameter(node);
		}
		return new MCDDbParameter(node);
	}

	public MCDScaleConstraint getInternalScaleConstraint() throws MCDException
	{
		MCDSimulation.SimNode c = node.first("scaleConstraint");
		return c == null ? null : new MCDScaleConstraint(c);
	}

	public int getValueRangeInfo() throws MCDException
	{
		return (int) node.getLong("rangeInfo", 0);
	}
}
