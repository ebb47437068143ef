package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.voltage.LoggingBatteryVoltageService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A6: the DCX server atom: reset options, battery voltage, cable and connector, vehicle information
 * per project, closing the channels.
 */
class Asam3dDcxServerTest
{
	@TempDir
	Path dir;

	private Asam3dDcxServer server;

	/**
	 * Runs even when an assertion failed, so the server's runtime is always reset after the test.
	 */
	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
	}

	@Test
	void serverAnswersFromTheInterfaceAndClosesChannels() throws Exception
	{
		String xml = "<mcd-simulation>"
				+ "<interface shortName='VCI' batteryVoltage='12.7'><cable shortName='OBD_CABLE' connectorType='OBD16'/></interface>"
				+ "<project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'/></project>"
				+ "<project shortName='P2'/></mcd-simulation>";
		File f = dir.resolve("sim.xml").toFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		// The simulation is found through this system property, so it must be set before the
		// server is built. The property stays set after the test.
		System.setProperty(MCDSimulation.PROPERTY_FILE, f.getPath());

		Session session = new Session();
		LoggingBatteryVoltageService voltage = new LoggingBatteryVoltageService();
		session.addService(voltage);
		server = new Asam3dDcxServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		server.setSession(session);
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);

		assertTrue(Arrays.asList(server.getResetOptions()).containsAll(
				Arrays.asList("Close all channels", "Reset channels", "Reset all channels")));
		// 12.7 is the batteryVoltage of the interface VCI in the simulation.
		assertEquals(12.7, server.getBatteryVoltage(), 1e-9);
		assertEquals("OBD_CABLE", server.getConnectedCableName());
		assertEquals("OBD16", server.getInterfaceConnectorType());
		// P2 authors no logical link, so its vehicle information is only "DefaultVIT".
		assertArrayEquals(new String[] { "DefaultVIT" },
				server.getRuntimeLoaderDelegate().getVehicleInformationByProjectMap().get("P2"));

		// Opening the logical link is what starts the voltage monitoring and brings the link
		// online. The "Close all channels" reset then takes it offline.
		link.getMCDLogicalLink();
		assertTrue(voltage.isMonitoring());
		assertTrue(link.isOnline());
		server.reset("Close all channels");
		assertFalse(link.isOnline());
	}
}
