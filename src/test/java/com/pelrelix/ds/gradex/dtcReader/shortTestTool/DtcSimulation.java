package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxClearDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxConfigurableLink;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dServer;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The simulated diagnostic server of the short test tests: ECUs (logical link LL_name) with their fault memory. */
final class DtcSimulation
{
	private DtcSimulation()
	{
	}

	/** A fault memory record of the DTC with its status bits. */
	static String record(String dtc, String display, int code, boolean active, boolean stored)
	{
		return "<param shortName='DTC_Record' dataType='23'><param shortName='DTC_Short_Name' dataType='1' value='" + dtc
				+ "'/><param shortName='DTC_Display_Trouble_Code' dataType='1' value='" + display + "'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='" + code + "'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>" + bit("Active", active) + bit("Stored", stored)
				+ bit("MIL", false) + bit("Pending", false) + "</param></param>";
	}

	/**
	 * Concatenating the boolean writes the text true or false.
	 */
	private static String bit(String name, boolean on)
	{
		return "<param shortName='DTC_Status_" + name + "' dataType='15' value='" + on + "'/>";
	}

	/** An ECU: its database DTCs, its fault memory records, its DTC reading and clearing services. */
	static String ecu(String name, String dtcs, String records)
	{
		return "<logicalLink shortName='LL_" + name + "' location='" + name + "'/><location shortName='" + name + "'>" + dtcs
				+ "<service shortName='JobDiagnosticTroubleCodes'><response><param shortName='DtcResponseMux'>"
				+ "<param shortName='ReportDTCs'>" + records + "</param></param></response></service>"
				+ "<service shortName='JobClearDTC' clears='JobDiagnosticTroubleCodes' match='DTC_Short_Name'/></location>";
	}

	/** Writes the simulation file of the ECUs and names it to the stand-in. */
	static void write(Path dir, String... ecus) throws IOException
	{
		Path sim = dir.resolve("sim.xml");
		Files.writeString(sim, "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/><project shortName='P1'>"
				+ String.join("", ecus) + "</project></mcd-simulation>");
		System.setProperty(MCDSimulation.PROPERTY_FILE, sim.toString());
	}

	/**
	 * The project name P1 is the one write() puts in the file.
	 */
	static Asam3dServer server()
	{
		Asam3dServer server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		return server;
	}

	/** The short test's entry of an ECU, with its link (reading and clearing services) on the server. */
	static DtcEcuItem ecuItem(Asam3dServer server, String name)
	{
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier(name);
		link.setDefaultLogicalLinkName("LL_" + name);
		server.add(link);
		link.add(new Asam3dDcxReadDtcsService());
		link.add(new Asam3dDcxClearDtcsService());
		DtcEcuItem item = new DtcEcuItem();
		item.setIdentifier(name);
		item.setNameValue(name);
		item.setAsam3dLink(link);
		return item;
	}
}
