package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.protocol.Dtc;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;

import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A1: reading the DTCs of an ECU through the DCX DTC reader, from a simulated diagnostic server.
 */
public class Asam3dDcxReadDtcsServiceTest
{
	@TempDir
	Path dir;

	private Asam3dServer server;

	/**
	 * One DTC_Record with name, display code, numeric code and two status bits; callers splice in
	 * more params before the final </param>.
	 */
	public static String record(String shortName, String display, long code, boolean active, boolean stored)
	{
		return "<param shortName='DTC_Record' dataType='23'>"
				+ "<param shortName='DTC_Short_Name' dataType='1' value='" + shortName + "'/>"
				+ "<param shortName='DTC_Display_Trouble_Code' dataType='1' value='" + display + "'/>"
				+ "<param shortName='Diagnostic_Trouble_Code' dataType='11' value='" + code + "'/>"
				+ "<param shortName='DTC_Status_Bits' dataType='23'>"
				+ "<param shortName='DTC_Status_Active' dataType='15' value='" + active + "'/>"
				+ "<param shortName='DTC_Status_Stored' dataType='15' value='" + stored + "'/>"
				+ "</param></param>";
	}

	/** Writes the simulation file: one ECU with one database DTC, and its fault memory. */
	public static File writeSimulation(Path dir, String records, String extraServices) throws Exception
	{
		// One location with a single database DTC, 0x0100; the read service returns the given
		// records, and extraServices adds more services at the same location.
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/>"
				+ "<project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/>"
				+ "<location shortName='ME_V1'>"
				+ "<dtc shortName='DTC_P0100' troubleCode='0x0100' display='P0100' level='3' text='Air mass sensor'/>"
				+ "<service shortName='JobDiagnosticTroubleCodes'><response>"
				+ "<param shortName='DtcResponseMux'><param shortName='ReportDTCs'>" + records
				+ "</param></param></response></service>" + extraServices
				+ "</location></project></mcd-simulation>";
		File f = dir.resolve("sim.xml").toFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		// The simulation finds its file through a JVM-wide property, so each test writes its own
		// file before building the server.
		System.setProperty(MCDSimulation.PROPERTY_FILE, f.getPath());
		return f;
	}

	/**
	 * The model as the program reads it: built here, written to a model file and read back (the atoms
	 * are created from their XML tags).
	 */
	public static Asam3dServer createServer(Path dir, Asam3dContainerAtom... children) throws Exception
	{
		Asam3dServer server = new Asam3dServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		Asam3dConfigurableLink link = new Asam3dConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);
		// The children go under the link, which is where linkChild looks for them.
		for (Asam3dContainerAtom child : children)
		{
			link.add(child);
		}
		File model = dir.resolve("model.xml").toFile();
		// Saving and reading back gives new atoms, so the objects passed in see none of the
		// runtime state.
		ModelOutput.save(server, model);
		try (FileInputStream in = new FileInputStream(model))
		{
			return (Asam3dServer) new ModelInput(in, model.toURI().toURL()).readObject();
		}
	}

	/** The atom with the identifier below the link of the model. */
	public static <T> T linkChild(Asam3dServer server, String identifier, Class<T> c)
	{
		return ((Asam3dContainerAtom) server.findChild("ME")).findChild(identifier, c);
	}

	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	@Test
	void readsKnownAndUndefinedDtcsWithStatus() throws Exception
	{
		// Four records: one in the database, one neither in the database nor authored, one
		// authored, and one authored but disabled.
		writeSimulation(dir, record("DTC_P0100", "P0100", 0x0100, true, true)
				+ record("DTC_UNKNOWN", "P0999", 0x0999, false, true)
				+ record("DTC_AUTHORED", "P0998", 0x0998, true, false)
				+ record("DTC_DISABLED", "P0997", 0x0997, true, true), "");
		Asam3dDcxReadDtcsService authoring = new Asam3dDcxReadDtcsService();
		AuthoredDcxDtc authored = new AuthoredDcxDtc();
		authored.setIdentifier("P0998");
		authoring.add(authored);
		AuthoredDcxDtc disabled = new AuthoredDcxDtc();
		disabled.setIdentifier("P0997");
		// A disabled authored DTC is still read, but it goes to the hidden DTCs, not to the logged
		// ones.
		disabled.setEnable(Boolean.FALSE);
		authoring.add(disabled);
		server = createServer(dir, authoring);
		Asam3dDcxReadDtcsService reader = linkChild(server, "JobDiagnosticTroubleCodesGX", Asam3dDcxReadDtcsService.class);

		DtcsObservation observation = reader.readDtcs(new DefaultObserverAttributes(null, new DeviceContext(reader, null), null));

		List<Dtc> dtcs = new ArrayList<>(observation.getLoggedDtcs().getDtcs());
		// Three are logged because the disabled one is left out.
		assertEquals(3, dtcs.size());
		// The logged DTCs keep the record order: the database DTC, then the undefined one, then
		// the authored one.
		Asam3dDcxDtc known = (Asam3dDcxDtc) dtcs.get(0);
		assertEquals("DTC_P0100", known.getIdentifier());
		assertEquals("P0100", known.getDisplayTroubleCode());
		assertEquals(0x0100, known.getAsamDTCValue());
		// The name comes from the database entry's text; the record carries none.
		assertEquals("Air mass sensor", known.getName().getLocalisedString());
		assertTrue(known.getStatus(Asam3dDcxDtc.DtcStatus.ACTIVE));
		assertTrue(known.isLogged());
		// A code with neither a database nor an authored entry becomes an undefined DTC, still
		// carrying the record's code and status.
		DcxUndefinedDtc undefined = (DcxUndefinedDtc) dtcs.get(1);
		assertTrue(undefined.isUndefined());
		assertEquals("P0999", undefined.getDisplayTroubleCode());
		assertEquals(0x0999, undefined.getAsamDTCValue());
		assertFalse(undefined.getStatus(Asam3dDcxDtc.DtcStatus.ACTIVE));
		assertTrue(undefined.getStatus(Asam3dDcxDtc.DtcStatus.STORED));
		// The authored DTC is matched by an identifier equal to the record's display code.
		AuthoredDcxDtc authoredRead = (AuthoredDcxDtc) dtcs.get(2);
		assertEquals("P0998", authoredRead.getIdentifier());
		assertTrue(authoredRead.getStatus(Asam3dDcxDtc.DtcStatus.ACTIVE));
		assertFalse(authoredRead.getStatus(Asam3dDcxDtc.DtcStatus.STORED));
		assertEquals("P0997", ((AuthoredDcxDtc) observation.getHiddenDtcs().getDtcs().iterator().next()).getIdentifier());
		// The count child counts the three logged DTCs and leaves out the hidden one.
		assertEquals(3, reader.findChild(com.pelrelix.ds.gradex.asam3d.DtcCountChild.getMyIdentifier(),
				com.pelrelix.ds.gradex.asam3d.DtcCountChild.class).getIntegerValue());
	}
}
