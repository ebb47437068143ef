package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.MultiplexerEnvDataFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.net.RelativeURL;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A2: the environment data of a DTC, as a structure and through multiplexers (with snapshot data): its
 * parameters take the values of the DTC's record.
 */
class Asam3dDcxEnvironmentalDataFolderTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	@Test
	void environmentDataOfAReadDtc() throws Exception
	{
		// The record ends with </param>; cutting that off nests the descriptor inside DTC_Record,
		// and the two closing tags below close both again.
		String record = Asam3dDcxReadDtcsServiceTest.record("DTC_P0100", "P0100", 0x0100, true, true);
		record = record.substring(0, record.length() - "</param>".length())
				+ "<param shortName='DTC_Environment_Data_Descriptor' dataType='24'>"
				+ "<param shortName='Mileage' dataType='11' value='12345'/>"
				+ "<param shortName='Voltage' dataType='5' value='12.5'/></param></param>";
		// The envData entry is keyed by trouble code 0x0100, the same as the record's
		// Diagnostic_Trouble_Code.
		Asam3dDcxReadDtcsServiceTest.writeSimulation(dir, record,
				"<envData troubleCode='0x0100'><param shortName='Mileage' dataType='11'/>"
						+ "<param shortName='Voltage' dataType='5'/></envData>");
		server = Asam3dDcxReadDtcsServiceTest.createServer(dir, new Asam3dDcxReadDtcsService());
		Asam3dDcxReadDtcsService reader = Asam3dDcxReadDtcsServiceTest.linkChild(server, "JobDiagnosticTroubleCodesGX",
				Asam3dDcxReadDtcsService.class);

		reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null));

		Asam3dDcxDtc dtc = (Asam3dDcxDtc) reader.findChild("DTC_P0100");
		Asam3dDcxEnvironmentalDataFolder envData = (Asam3dDcxEnvironmentalDataFolder) dtc.getEnvironmentalData();
		assertNotNull(envData);
		// The values come back typed, Mileage as Long 12345 and Voltage as Double 12.5, so the
		// types are checked as well.
		assertEquals(12345L, ((Asam3dResponseParameterSupport) envData.findChild("Mileage")).getValue());
		assertEquals(12.5, ((Asam3dResponseParameterSupport) envData.findChild("Voltage")).getValue());
	}

	/**
	 * The DTC template's env-data folder names the multiplexers (response parameters of a service that
	 * describes their cases); each DTC is based on the template, and its env-data and snapshot folders take
	 * the last occurrence of the cases in its record, or the first when asked.
	 */
	@Test
	void multiplexedEnvironmentAndSnapshotDataOfAReadDtc() throws Exception
	{
		String record = Asam3dDcxReadDtcsServiceTest.record("DTC_P0100", "P0100", 0x0100, true, true);
		// Each folder gets two occurrences: engine 100/12.0 then 250/13.5, and snapshots 1/30 then
		// 2/80.
		record = record.substring(0, record.length() - "</param>".length())
				+ "<param shortName='DTC_Environment_Data_Descriptor' dataType='24'>" + engine(100, 12.0) + engine(250, 13.5)
				+ "</param><param shortName='DTC_Snapshot_Data' dataType='24'>" + snapshot(1, 30) + snapshot(2, 80)
				+ "</param></param>";
		// The regex keeps the SnapshotMux element of one snapshot record and drops the Record
		// wrapper with its record number, so the layout holds both multiplexers side by side.
		Asam3dDcxReadDtcsServiceTest.writeSimulation(dir, record, "<service shortName='EnvDataLayout'><response>"
				+ engine(0, 0) + snapshot(0, 0).replaceAll(".*(<param shortName='SnapshotMux'.*)</param>", "$1")
				+ "</response></service>");
		Asam3dDcxReadDtcsService authoring = new Asam3dDcxReadDtcsService();
		Asam3dDcxDtc template = new Asam3dDcxDtc();
		template.setIdentifier("dtc template");
		authoring.add(template);
		Asam3dDcxEnvironmentalDataFolder templateEnvData = new Asam3dDcxEnvironmentalDataFolder();
		templateEnvData.setIdentifier("Env-data");
		template.add(templateEnvData);
		// The URLs lead from the template folder to the layout service's response parameters; both
		// services sit under the same link.
		templateEnvData.setEnvDataMultiplexer(new RelativeURL("../../EnvDataLayout/Response/EnvDataMux"));
		templateEnvData.setSnapshotDataMultiplexer(new RelativeURL("../../EnvDataLayout/Response/SnapshotMux"));
		Asam3dDataPrimitiveSupport layout = new Asam3dDataPrimitiveSupport();
		layout.setIdentifier("EnvDataLayout");
		// createServer is used here only to write model.xml; the server under test is the one a
		// Session loads from it.
		Asam3dDcxReadDtcsServiceTest.createServer(dir, authoring, layout);
		server = (Asam3dServer) new Session().getContent(dir.resolve("model.xml").toUri().toURL(), null);
		Asam3dDcxReadDtcsService reader = Asam3dDcxReadDtcsServiceTest.linkChild(server, "JobDiagnosticTroubleCodesGX",
				Asam3dDcxReadDtcsService.class);

		reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null));

		Asam3dDcxEnvironmentalDataFolder envData = (Asam3dDcxEnvironmentalDataFolder) ((Asam3dDcxDtc) reader
				.findChild("DTC_P0100")).getEnvironmentalData();
		// SnapshotData is found under the env-data folder, although the template authored no such
		// child.
		ContainerAtom snapshotData = (ContainerAtom) envData.findChild("SnapshotData");
		// By default the last occurrence wins: 250, 13.5 and the 80 of snapshot 2.
		assertEquals(250L, value(envData, "Engine", "Mileage"));
		assertEquals(13.5, value(envData, "Engine", "Voltage"));
		assertEquals(80L, value(snapshotData, "Snapshot", "Speed"));
		((MultiplexerEnvDataFolderBehaviour) envData.getBehaviour()).setFirstChildrenResponseParameters();
		// After the switch to the first occurrences, both the env-data and the snapshot folder
		// show the earlier values.
		assertEquals(100L, value(envData, "Engine", "Mileage"));
		assertEquals(30L, value(snapshotData, "Snapshot", "Speed"));
	}

	/**
	 * One EnvDataMux occurrence whose case Engine holds Mileage and Voltage.
	 */
	private static String engine(long mileage, double voltage)
	{
		return "<param shortName='EnvDataMux' dataType='20'><param shortName='Engine' dataType='23'>"
				+ "<param shortName='Mileage' dataType='11' value='" + mileage + "'/>"
				+ "<param shortName='Voltage' dataType='5' value='" + voltage + "'/></param></param>";
	}

	/**
	 * One snapshot record: its number, then a SnapshotMux occurrence with the case Snapshot
	 * holding Speed.
	 */
	private static String snapshot(int recordNumber, long speed)
	{
		return "<param shortName='Record' dataType='23'>"
				+ "<param shortName='SnapshotRecordNumber' dataType='18' value='" + recordNumber + "'/>"
				+ "<param shortName='SnapshotMux' dataType='20'><param shortName='Snapshot' dataType='23'>"
				+ "<param shortName='Speed' dataType='11' value='" + speed + "'/></param></param></param>";
	}

	/**
	 * The value of a parameter in a structure of the folder; the casts fail if the folder has
	 * another shape.
	 */
	private static Object value(ContainerAtom folder, String structure, String parameter)
	{
		return ((Asam3dResponseParameterSupport) ((ContainerAtom) folder.findChild(structure)).findChild(parameter)).getValue();
	}
}
