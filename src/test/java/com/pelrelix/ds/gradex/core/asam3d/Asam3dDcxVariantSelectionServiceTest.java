package com.pelrelix.ds.gradex.core.asam3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import asam.d.MCDSimulation;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameterSupport;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A7: the DCX variant selection service ignores an error of its response while the link is on the
 * ECU's base variant (its response is read there), selects the variant the ECU answers with, and passes the
 * error on from then.
 */
class Asam3dDcxVariantSelectionServiceTest
{
	@TempDir
	Path dir;

	/**
	 * Typed as Asam3dServer because that is what createServer returns.
	 */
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
	void ignoresResponseErrorOnlyBeforeVariantIsSelected() throws Exception
	{
		// The same service is authored for both locations, and its response carries error 5 in
		// each. It selects ME_V2.
		String service = "<service shortName='VariantIdentification' selects='ME_V2'>"
				+ "<response error='5' errorText='response not decoded'><param shortName='Variant_Code' dataType='11' value='2'/>"
				+ "</response></service>";
		// LL_ME starts on ME_BV, the location marked as base variant.
		String xml = "<mcd-simulation><interface shortName='VCI' batteryVoltage='12.4'/>"
				+ "<project shortName='P1'><logicalLink shortName='LL_ME' location='ME_BV'/>"
				+ "<location shortName='ME_BV' baseVariant='true'>" + service + "</location>"
				+ "<location shortName='ME_V2'>" + service + "</location></project></mcd-simulation>";
		File f = dir.resolve("sim.xml").toFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		System.setProperty(MCDSimulation.PROPERTY_FILE, f.getPath());
		Asam3dDcxVariantSelectionService authoring = new Asam3dDcxVariantSelectionService();
		authoring.setIdentifier("VariantIdentification");
		server = Asam3dDcxReadDtcsServiceTest.createServer(dir, authoring);
		Asam3dDcxVariantSelectionService selection = Asam3dDcxReadDtcsServiceTest.linkChild(server,
				"VariantIdentification", Asam3dDcxVariantSelectionService.class);
		IAsam3dLink link = selection.getIAsam3dLink();
		// The device context has no device attributes.
		ObserverAttributes attributes = new DefaultObserverAttributes(null, new DeviceContext(selection, null), null);
		// No variant is selected before the first run.
		assertNull(link.getSelectedRuntimeVariant());

		// The first run is on the base variant: error 5 is ignored and ME_V2, the variant named by
		// the response, is selected.
		selection.executeSync(attributes);

		assertEquals("ME_V2", link.getSelectedRuntimeVariant());
		// The response's Variant_Code is still read on that run and comes back as a Long.
		assertEquals(2L, ((Asam3dResponseParameterSupport) ((Asam3dResponse) selection.findChild("Response"))
				.findChild("Variant_Code")).getValue());
		// The second run is on ME_V2, where the same error 5 is passed on as an exception.
		assertEquals(5, assertThrows(Asam3dApplicationException.class, () -> selection.executeSync(attributes)).getErrorCode());
	}
}
