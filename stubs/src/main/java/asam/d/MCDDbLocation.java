// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <location shortName [baseVariant="true"]>: <service>, <dtc>, <envData troubleCode>, <configurationData>, <flashSession> children.
package asam.d;

import java.util.ArrayList;
import java.util.List;

public class MCDDbLocation extends MCDDbObject
{
	MCDDbLocation(MCDSimulation.SimNode node)
	{
		super(node);
	}

	/** Whether the location is an ECU's base variant (a link starts there until a variant is identified). */
	public boolean isBaseVariant() throws MCDException
	{
		return Boolean.parseBoolean(node.get("baseVariant"));
	}

	public MCDDbDataPrimitives getDbDataPrimitives() throws MCDException
	{
		return new MCDDbDataPrimitives(node.all("service"));
	}

	public MCDDbDiagComPrimitives getDbDiagComPrimitivesBySemanticAttribute(String semantic) throws MCDException
	{
		List<MCDSimulation.SimNode> l = new ArrayList<>();
		for (MCDSimulation.SimNode s : node.all("service"))
		{
			if (semantic.equals(s.get("semantic")))
			{
				l.add(s);
			}
		}
		return new MCDDbDiagComPrimitives(l);
	}

	public MCDDbResponseParameters getDbEnvDataByTroubleCode(long troubleCode) throws MCDException
	{
		for (MCDSimulation.SimNode e : node.all("envData"))
		{
			if (e.getLong("troubleCode", -1) == troubleCode)
			{
				return new MCDDbResponseParameters(e.all("param"));
			}
		}
		return new MCDDbResponseParameters(new ArrayList<>());
	}

	public MCDDbDiagTroubleCodes getDbDiagTroubleCodes() throws MCDException
	{
		return new MCDDbDiagTroubleCodes(node.all("dtc"));
	}

	public MCDDbConfigurationDatas getDbConfigurationDatas() throws MCDException
	{
		return new MCDDbConfigurationDatas(node.all("configurationData"));
	}

	public MCDDbFlashSessions getDbFlashSessions() throws MCDException
	{
		return new MCDDbFlashSessions(node.all("flashSession"));
	}
}
