package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDException;
import asam.d.MCDInterface;
import asam.d.MCDSimulation;

import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.Session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A6: with the setting system.asam.gal.externalvciprovider on, the server and its links take their
 * interface from the provider registered at the extension point, not from the connected interfaces.
 */
class Asam3dExternalVCIProviderTest
{
	/**
	 * Static and never cleared here, so the exact-list assertion holds only for one run of the
	 * test in a class load.
	 */
	static final List<String> ASKED = new ArrayList<>();

	/** The provider the extension registry names: it picks the interface EXT. */
	public static class ExtProvider implements Asam3dExternalVCIProvider
	{
		/**
		 * Always picks EXT and records the reason it was asked with.
		 */
		public MCDInterface getMCDInterface(Asam3dServer server, int reason, CommunicationMode mode) throws MCDException
		{
			ASKED.add("server " + reason);
			return server.getMCDSystem().getConnectedInterfaces().getItemByName("EXT");
		}

		/**
		 * Records the identifier of the link that asked.
		 */
		public MCDInterface getMCDInterface(Asam3dLink link, Asam3dLogicalLinkSelector selector, CommunicationMode mode)
				throws MCDException
		{
			ASKED.add("link " + link.getIdentifier());
			return link.getAsam3dServer().getMCDSystem().getConnectedInterfaces().getItemByName("EXT");
		}
	}

	@TempDir
	Path dir;

	private Asam3dDcxServer server;

	@AfterEach
	void resetRuntime()
	{
		if (server != null)
		{
			server.resetRuntime();
		}
		// The kernel is stopped after the server reset, so its settings do not reach the next
		// test.
		TestKernel.stop();
	}

	@Test
	void enabledProviderGivesTheInterface() throws Exception
	{
		// The kernel's settings turn the provider key on.
		new TestKernel(Files.createDirectory(dir.resolve("config")), Asam3dExternalVCIProviderHelper.GSS_KEY + "=true\n", "");
		// Reset so the helper reads the setting of this kernel.
		Asam3dExternalVCIProviderHelper.resetEnabledProviderFlag();
		Object token = new Object();
		// The same token is passed to addContribution, which must present the registry's token to
		// add to it.
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
		// The point's full id is the contributor name plus the point's id. This is the id the
		// extension names.
		String plugin = "<plugin><extension-point id='Asam3dExternalVCIProvider' name='VCI'/>"
				+ "<extension point='com.ixtatia.xentry.asam3d.gal.core.Asam3dExternalVCIProvider'>"
				+ "<vci_interface_provider class='" + ExtProvider.class.getName() + "'/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(plugin.getBytes("UTF-8")),
				ContributorFactorySimple.createContributor("com.ixtatia.xentry.asam3d.gal.core"), false, "test", null, token);
		// The helper finds the provider through the default registry. A default registry provider
		// can be set only once in a JVM.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		String xml = "<mcd-simulation>"
				+ "<interface shortName='VCI' batteryVoltage='12.7'><cable shortName='OBD_CABLE' connectorType='OBD16'/></interface>"
				+ "<interface shortName='EXT' batteryVoltage='13.1'><cable shortName='EXT_CABLE' connectorType='DOIP'/></interface>"
				+ "<project shortName='P1'><logicalLink shortName='LL_ME' location='ME_V1'/><location shortName='ME_V1'/></project>"
				+ "</mcd-simulation>";
		File f = dir.resolve("sim.xml").toFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		System.setProperty(MCDSimulation.PROPERTY_FILE, f.getPath());

		server = new Asam3dDcxServer();
		server.setIdentifier("Server");
		server.setProjectName("P1");
		server.setSession(new Session());
		Asam3dDcxConfigurableLink link = new Asam3dDcxConfigurableLink();
		link.setIdentifier("ME");
		link.setDefaultLogicalLinkName("LL_ME");
		server.add(link);

		// 13.1 belongs to EXT, not VCI's 12.7: the provider's choice wins over the connected
		// interfaces.
		assertEquals(13.1, server.getBatteryVoltage(), 1e-9);
		assertEquals("EXT_CABLE", server.getConnectedCableName());
		assertEquals("DOIP", server.getInterfaceConnectorType());
		link.getMCDLogicalLink();
		assertTrue(link.isOnline());
		// One server call for each of the three getters above, in that order, then one call for
		// link ME when its logical link opens.
		assertEquals(List.of("server 0", "server 2", "server 3", "link ME"), ASKED);
	}
}
